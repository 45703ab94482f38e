package com.galmetra.android.defaults.me.domain

/** 我的课程学习记录：id 或 courseId 为课程 id */
data class MyCourseStudy(var id: String? = null, var courseId: String? = null)
