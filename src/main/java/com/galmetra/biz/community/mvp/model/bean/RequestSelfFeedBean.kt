package com.galmetra.biz.community.mvp.model.bean

/**
 * 消息列表的分页请求参数，作为请求体发送
 */
data class RequestSelfFeedBean(var pageNo: Int = 1, var pageSize: Int = 20)
