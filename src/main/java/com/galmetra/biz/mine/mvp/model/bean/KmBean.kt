package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的知识
 */
data class KmBean(
    val knowledgeId: String,
    val knowledgeName: String?
)
