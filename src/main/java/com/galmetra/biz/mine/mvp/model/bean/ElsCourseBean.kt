package com.galmetra.biz.mine.mvp.model.bean

/**
 * 收藏的课程
 */
data class ElsCourseBean(
    val id: String,
    val courseName: String?
)
