/*
 * Sends a scanned QR code to the confirm or cancel endpoint as a one-entry qrCode body, running
 * the request on IO and delivering it on the main thread. Confirmation is unwrapped to its Boolean
 * payload, while cancellation returns the raw response.
 */
package com.galmetra.biz.login.mvp.model

import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

class LoginQRCodeResultModel {

    /**
     * Created on first use with RetrofitManager's default setup.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /** 确认电脑端扫码登录 */
    fun confirmLoginQRCode(qrCode: String): Observable<Boolean> =
        apiService.confirmLoginQRCode(mapOf("qrCode" to qrCode))
            .compose(SchedulerUtils.ioToMain()).compose(ResponseUtils.handleResult())

    /** 取消电脑端扫码登录，结果不用 */
    fun confirmLoginQRCodeCancel(qrCode: String): Observable<BaseResponse<Any?>> =
        apiService.confirmLoginQRCodeCancel(mapOf("qrCode" to qrCode))
            .compose(SchedulerUtils.ioToMain())

    interface ApiService {
        @POST("login/confirmLoginQRCode.do")
        fun confirmLoginQRCode(@Body params: Map<String, String>): Observable<BaseResponse<Boolean>>

        @POST("login/confirmLoginQRCodeCancel.do")
        fun confirmLoginQRCodeCancel(@Body params: Map<String, String>): Observable<BaseResponse<Any?>>
    }
}
