package com.galmetra.android.defaults.oem.api

import com.galmetra.android.defaults.oem.domain.OemInfo
import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** 评估接口（RxJava 1） */
interface OemService {

    /** 首页任务：评估前 size 条 */
    @POST("oem/getTopOemTaskList.do")
    fun getTopOemTaskList(@Query("size") size: Int): Observable<BaseResponse<List<OemInfo>>>
}
