/*
 * Declares the live-activity list request as a Retrofit POST with a free-form JSON map body,
 * returning an RxJava 3 Observable rather than RxJava 1.
 */
package com.galmetra.android.defaults.live.api

import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveService {

    /** 直播活动分页列表：status 为 WAIT / LIVING / FINISH，orderValue 为排序方式 */
    @POST("live/getLiveActivityList.do")
    fun getLiveActivityList(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<List<VHallActivityInfo>>>
}
