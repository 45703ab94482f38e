package com.galmetra.lib.base.bean

/**
 * 分页请求参数，每页最多 50 条
 */
class PageBean(var pageNo: Int = 1, var pageSize: Int = 50)
