/*
 * Retrofit interface for three course list endpoints. Each one POSTs a map body and returns a
 * BaseResponse envelope for the presenters to unwrap.
 */
package com.galmetra.biz.course.mvp.model.api

import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 我的课程接口
 */
interface CourseService {
    @POST("map/getListMyLeanRoadMapByCondition.do")
    fun getListMyLeanRoadMapByCondition(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<List<CourseMapIndexBean>>>

    @POST("course/getListStudyPlans.do")
    fun getListStudyPlans(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<PageCourses<CourseArrangeBean>>>

    @POST("course/getMyStudyCourseList.do")
    fun getMyStudyCourseList(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<PageCourses<CourseInfo>>>
}
