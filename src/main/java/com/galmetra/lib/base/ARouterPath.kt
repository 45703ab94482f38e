package com.galmetra.lib.base

/**
 * ARouter 路由地址
 */
object ARouterPath {
    const val BIZ_COURSE_DETAIL_ACTIVITY = "/biz_course/detail"
}
