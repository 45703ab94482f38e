/*
 * Three course list models. Each lazily builds its own CourseService and turns its arguments into
 * a JSON map body. Each returns the raw BaseResponse Observable, switched to io and the main
 * thread, and the presenters unwrap it. None of them holds paging state.
 */
package com.galmetra.biz.course.mvp.model

import com.galmetra.biz.course.mvp.model.api.CourseService
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

/** 每个 model 各建一次服务，建时读取 UrlConstant.BASE_URL */
private fun createCourseService() = RetrofitManager.createApiService(CourseService::class.java)

class CourseMapIndexModel {
    // The service is built on the first call, not when the model is constructed.
    private val courseService by lazy { createCourseService() }

    // isFinished is put into the map even when null. For example, page 2 of size 10 with an empty
    // keyword sends pageNo 2, pageSize 10, keyword "" and isFinished null.
    fun getListMyLeanRoadMapByCondition(page: PageBean, keyword: String, isFinished: Boolean?) =
        courseService.getListMyLeanRoadMapByCondition(
            mapOf("pageNo" to page.pageNo, "pageSize" to page.pageSize, "keyword" to keyword, "isFinished" to isFinished)
        ).compose(SchedulerUtils.ioToMain())
}

class CourseArrangeListModel {
    private val courseService by lazy { createCourseService() }

    fun getListStudyPlans(page: PageBean, keyword: String, status: String) =
        courseService.getListStudyPlans(
            mapOf("pageNo" to page.pageNo, "pageSize" to page.pageSize, "keyword" to keyword, "status" to status)
        ).compose(SchedulerUtils.ioToMain())
}

class CourseSelfChooseModel {
    private val courseService by lazy { createCourseService() }

    /**
     * Of the condition, only courseStatus is sent, and a null value is included as is.
     */
    fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String) =
        courseService.getMyStudyCourseList(
            mapOf(
                "pageNo" to page.pageNo, "pageSize" to page.pageSize, "keyword" to keyword,
                "courseStatus" to queryCondition.courseStatus
            )
        ).compose(SchedulerUtils.ioToMain())
}
