package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的问题
 */
data class QaBean(
    val questionId: String,
    val title: String?
)
