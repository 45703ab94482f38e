package com.galmetra.biz.endless.mvp.model.bean

/** 课程权限：endless_check_course_has_auth_provide 的应答 */
data class CourseAuthBean(
    val hasAuth: Boolean? = null,
    val protocol: String? = null,
    val authCause: String? = null,
    val courseStandard: String? = null
)
