/*
 * Wraps the user/bindWeChat.do POST. The Retrofit service is created lazily through
 * RetrofitManager. bindWeChat runs the request on io, delivers on main, then unwraps the response
 * with handleResultNullable, so an empty payload still counts as success.
 */
package com.galmetra.android.defaults

import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.BizResultNullable
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class ChildProvideModel {

    /**
     * Built on first use, so constructing the model does no Retrofit work.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /** 当前用户绑定微信 */
    fun bindWeChat(params: Map<String, String?>): Observable<BizResultNullable<Any?>> =
        apiService.bindWeChat(params)
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResultNullable())

    interface ApiService {
        @POST("user/bindWeChat.do")
        fun bindWeChat(@Body params: Map<String, String?>): Observable<BaseResponse<Any>>
    }
}
