package com.galmetra.android.defaults.dis.api

import com.galmetra.lib.base.net.BaseResponse
import retrofit2.http.POST
import rx.Observable

/** 发现接口（RxJava 1） */
interface DiscoverService {

    /** 喜马拉雅听课页的链接 */
    @get:POST("dis/getXmlyUrl.do")
    val xmlyUrl: Observable<BaseResponse<String>>
}
