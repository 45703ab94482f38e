package com.galmetra.lib.base.net

/**
 * 接口返回的外层结构，code 1001 为成功
 */
class BaseResponse<out T>(val code: Int, val msg: String, val bizResult: T)

/**
 * 包装可能为 null 的 bizResult（RxJava 3 不允许发射 null）
 */
class BizResultNullable<T>(val value: T)
