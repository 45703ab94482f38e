package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 我的收藏-课程 model
 */
class MineCollectedCoursesModel {

    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    fun getMyCollectionCourse(page: PageBean): Observable<BaseResponse<List<ElsCourseBean>>> =
        apiService.getMyCollectionCourse(page).compose(SchedulerUtils.ioToMain())

    fun cancleCollection(ids: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancleCollection(ids).compose(SchedulerUtils.ioToMain())

    interface ApiService {
        @POST("els/getMyCollectionCourse.do")
        fun getMyCollectionCourse(@Body page: PageBean): Observable<BaseResponse<List<ElsCourseBean>>>

        @POST("els/cancleCollection.do")
        fun cancleCollection(@Body ids: List<String>): Observable<BaseResponse<String>>
    }
}
