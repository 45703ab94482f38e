/*
 * Declares data classes for app settings, with every property defaulted so an instance can be
 * built with no arguments. Nested types group per-page snapshot flags and course-system settings.
 */
package com.galmetra.lib.base.bean

data class AppBaseInfoBean(
        val h5Protocol: String = "http",
        val canShowMc: Boolean = false,
        val enableWaterMark: Boolean = false,
        val canShowLink: Boolean = false,
        val enableHomePage: Boolean = false,
        val isZoDZCorp: Boolean = false,
        val snapshotForbidMap: SnapshotForbidMapBean? = null,
        val canShowImall: Boolean = false,
        val review: Boolean = false,
        val enableNewQA: Boolean = false,
        //虚拟货币名称
        val coinName: String? = null,
        //课程体系(防作弊)
        val courseSystemSetting: CourseSystemSettingBean? = null,
        val loginCheckType: Int = 0,
        //补贴开关
        val subsidySwitch: Boolean = false
) {
    /**
     * All four flags default to false.
     */
    data class SnapshotForbidMapBean(
            val els_course_center: Boolean = false,// 课程中心
            val my_course: Boolean = false,// 我的课程
            val km_user: Boolean = false,
            val my_exam: Boolean = false// 我的考试
    )

    /**
     * Unlike the outer class, these are var properties, so they can be changed after construction.
     * All of them default to zero.
     */
    data class CourseSystemSettingBean(
            var checkType: Int = 0,//检查方式
            var preventCheatTime: Int = 0,
            var preventCheatTimeTo: Int = 0,

    )
}
