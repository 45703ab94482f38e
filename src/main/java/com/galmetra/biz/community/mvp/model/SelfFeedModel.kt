/*
 * Lazily builds a Retrofit service and wraps each community endpoint in an Observable. That
 * Observable subscribes on io, delivers on main and is unwrapped by ResponseUtils. The list and
 * detail calls use handleResult. Both delete calls use handleResultNullable because their
 * responses carry no payload. The single-item calls send a JSON body with the single key
 * commentId.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class SelfFeedModel {

    /**
     * Created on the first request, so Retrofit setup is not touched before then.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /**
     * The same bean is sent for every page; callers change its pageNo before calling.
     */
    fun requestSelfFeed(bean: RequestSelfFeedBean): Observable<List<ColleagueComment>> =
        apiService.requestSelfFeed(bean)
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    // 删除接口不返回 bizResult，用可空包装以免 RxJava 3 拒收 null
    fun deleteAll(): Observable<BizResultNullable<Any?>> =
        apiService.deleteAll()
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResultNullable())

    /**
     * commentId may be null and is put into the map as is.
     */
    fun deleteSingleItem(commentId: String?): Observable<BizResultNullable<Any?>> =
        apiService.deleteSingleItem(mapOf("commentId" to commentId))
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResultNullable())

    fun getColleagueDetail(commentId: String?): Observable<ColleagueComment> =
        apiService.getColleagueDetail(mapOf("commentId" to commentId))
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    fun requestSystemFeed(bean: RequestSelfFeedBean): Observable<List<ColleagueComment>> =
        apiService.requestSystemFeed(bean)
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    /**
     * POST endpoints relative to the base URL set up by RetrofitManager. Each one returns the
     * BaseResponse envelope that ResponseUtils unwraps.
     */
    interface ApiService {

        @POST("community/requestSelfFeed.do")
        fun requestSelfFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<List<ColleagueComment>>>

        // Sends no request body.
        @POST("community/deleteAll.do")
        fun deleteAll(): Observable<BaseResponse<Any>>

        @POST("community/deleteSingleItem.do")
        fun deleteSingleItem(@Body params: Map<String, String?>): Observable<BaseResponse<Any>>

        @POST("community/getColleagueDetail.do")
        fun getColleagueDetail(@Body params: Map<String, String?>): Observable<BaseResponse<ColleagueComment>>

        @POST("community/requestSystemFeed.do")
        fun requestSystemFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<List<ColleagueComment>>>
    }
}
