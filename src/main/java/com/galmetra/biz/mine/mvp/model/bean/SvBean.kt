package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的微课
 */
data class SvBean(
    val videoId: String,
    val title: String?
)
