package com.galmetra.android.mc.comp.listview

/**
 * 分页请求参数：第 pageNo 页，每页 pageSize 条
 */
class Page<T>(var pageNo: Int, var pageSize: Int)
