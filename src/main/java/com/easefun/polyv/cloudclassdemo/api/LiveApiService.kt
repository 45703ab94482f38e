/*
 * Retrofit interface for live-room calls. Each method POSTs to a relative path and returns an
 * RxJava 3 Observable of the server's BaseResponse, so callers choose their own threading and
 * result handling.
 */
package com.easefun.polyv.cloudclassdemo.api

import com.easefun.polyv.commonui.bean.OpenVHallUser
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 直播间相关接口
 */
interface LiveApiService {

    @POST("live/getTipAmount.do")
    fun getTipAmount(@Body params: Map<String, String>): Observable<BaseResponse<Int>>

    @POST("live/listUserByRoomId.do")
    fun listUserByRoomId(@Body params: Map<String, String>): Observable<BaseResponse<List<OpenVHallUser>>>

    /**
     * Sends no body, so the request carries no parameters.
     */
    @POST("live/getCoinAmount.do")
    fun getCoinAmount(): Observable<BaseResponse<Int>>

    @POST("live/rewardLive.do")
    fun rewardLive(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Boolean>>

    /**
     * BaseResponse<Void> carries no payload type, so only the status fields matter to callers.
     */
    @POST("live/recordCloudAppData.do")
    fun recordCloudAppData(@Body params: Map<String, String>): Observable<BaseResponse<Void>>

    @POST("live/removeCloudAppData.do")
    fun removeCloudAppData(@Body params: Map<String, String>): Observable<BaseResponse<Void>>
}
