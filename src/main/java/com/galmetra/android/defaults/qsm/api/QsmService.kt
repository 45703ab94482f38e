package com.galmetra.android.defaults.qsm.api

import com.galmetra.android.defaults.qsm.domain.SurveyInfo
import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** 调查接口（RxJava 1） */
interface QsmService {

    /** 首页任务：调查前 size 条 */
    @POST("qsm/getTopSurveyTaskList.do")
    fun getTopSurveyTaskList(@Query("size") size: Int): Observable<BaseResponse<List<SurveyInfo>>>
}
