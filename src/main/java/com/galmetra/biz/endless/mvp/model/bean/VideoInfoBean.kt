package com.galmetra.biz.endless.mvp.model.bean

/**
 * 一条短视频；courseResourceId 为关联课程，可为空
 */
data class VideoInfoBean(
    val videoId: String = "",
    val videoTitle: String? = null,
    val videoUrl: String? = null,
    val videoCover: String? = null,
    val userId: String = "",
    val userName: String? = null,
    var likeCount: Int = 0,
    var collectCount: Int = 0,
    var shareCount: Int = 0,
    var isLike: Boolean = false,
    var isCollect: Boolean = false,
    val commentCount: Int = 0,
    val courseResourceId: String? = null
)
