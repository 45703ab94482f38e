/*
 * Posts practice answers to exam/submitExer.do and delivers the raw response on the main thread.
 */
package com.galmetra.biz.exam.mvp.model

import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class ExerJSBridgeModel {

    /**
     * The Retrofit service is created on first use, on RetrofitManager's default setup.
     */
    private val apiService by lazy { RetrofitManager.createApiService(ApiService::class.java) }

    /**
     * 提交练习答案，exerInfo 为页面交来的答题信息
     */
    fun submitExer(exerInfo: Any): Observable<BaseResponse<Any>> =
        apiService.submitExer(exerInfo).compose(SchedulerUtils.ioToMain())

    interface ApiService {
        // The body is exerInfo as given, serialised by the converter RetrofitManager configures.
        @POST("exam/submitExer.do")
        fun submitExer(@Body exerInfo: Any): Observable<BaseResponse<Any>>
    }
}
