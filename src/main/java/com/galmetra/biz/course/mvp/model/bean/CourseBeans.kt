/*
 * Plain data holders read from course responses, plus one filter that is sent in requests. Every
 * field has a default, so an absent key leaves null, 0, false or an empty string.
 */
package com.galmetra.biz.course.mvp.model.bean

/**
 * 分页结果
 */
class PageCourses<T>(val pageNo: Int = 1, val rows: List<T>? = null)

/**
 * 自选课程筛选条件，courseStatus 为逗号分隔的状态，null 不筛选
 */
class QueryCondition(var courseStatus: String? = null)

/**
 * 学习计划
 */
class CourseArrangeBean(
    val id: String? = null,
    val planName: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
)

/**
 * 自选课程
 */
class CourseInfo(val id: String? = null, val courseName: String? = null, val imageUrl: String? = null, val studyProgress: Int? = null)

/**
 * 学习地图
 */
class CourseMapIndexBean(
    val projectName: String = "",
    val projectId: String = "",
    val mobileMapTemplate: String = "",
    /** 完成度（百分比） */
    val complete: Double? = null,
    val totalStage: Int = 0,
    val totalCoursePeriod: Double? = null,
    val totalCourseScore: Double? = null,
    val certName: String? = null
)

/**
 * 课程分类排序条目：type 1 我的标题，2 我的分类，3 其它标题，4 其它分类
 */
class CourseSortBean(
    val categoryId: String = "",
    val categoryName: CharSequence? = null,
    val recommend: Boolean = false,
    var type: Int = 2
) {
    /**
     * Recomputed on every read, so changing type also changes itemType.
     */
    val itemType: Int get() = type
}
