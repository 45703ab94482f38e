package com.galmetra.android.defaults.els.api

import com.galmetra.android.defaults.me.domain.MyCourseStudy
import com.galmetra.android.mc.comp.listview.Page
import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/** 课程接口（RxJava 1） */
interface ElsService {

    /** 首页任务：我的课程前几条 */
    @POST("els/getTopCourseTaskList.do")
    fun getTopCourseTaskList(@Body page: Page<MyCourseStudy>): Observable<BaseResponse<List<MyCourseStudy>>>

    /** 用户能否学习该课程：code 1001 为可以，否则 msg 为原因 */
    @POST("els/checkUserCanLoadCourse.do")
    fun checkUserCanLoadCourse(@Body params: Map<String, String?>): Observable<BaseResponse<Any>>

    /** 上传学习日志：courseId（全部时不传）、isComplete、studyLogs（日志 JSON 列表） */
    @POST("els/uploadCourseStudyLog.do")
    fun uploadCourseStudyLog(@Body params: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<Any>>
}
