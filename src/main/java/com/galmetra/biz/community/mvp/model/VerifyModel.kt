/*
 * Uses the same Observable pipeline as the message model, but for one endpoint. requestSelfFeed
 * posts the paging bean to the verify feed and emits the unwrapped list on the main thread.
 */
package com.galmetra.biz.community.mvp.model

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class VerifyModel {

    /**
     * Built lazily on the first request.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /** 自己发布的内容及其审核状态 */
    fun requestSelfFeed(bean: RequestSelfFeedBean): Observable<List<ColleagueComment>> =
        apiService.requestVerifyFeed(bean)
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    interface ApiService {
        // Takes the same RequestSelfFeedBean body and returns the same ColleagueComment list as
        // the message feed.
        @POST("community/requestVerifyFeed.do")
        fun requestVerifyFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<List<ColleagueComment>>>
    }
}
