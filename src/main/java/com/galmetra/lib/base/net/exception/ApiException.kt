package com.galmetra.lib.base.net.exception

/**
 * 业务错误：接口返回的 code 不是 1001
 */
class ApiException(message: String, val code: Int) : RuntimeException(message)
