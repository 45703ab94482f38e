package com.galmetra.android.defaults.map.api

import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo
import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** 学习地图接口（RxJava 1） */
interface MapService {

    /** 首页任务：学习地图前 size 条 */
    @POST("map/getTopMapTaskList.do")
    fun getTopMapTaskList(@Query("size") size: Int): Observable<BaseResponse<List<RoadMapProjectInfo>>>
}
