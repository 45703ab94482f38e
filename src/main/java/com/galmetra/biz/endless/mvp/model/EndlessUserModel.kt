/*
 * Loads one page of a user's videos from a single endpoint. It returns the full response envelope
 * after checking its code.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 用户主页的视频
 */
class EndlessUserModel {

    /**
     * Created lazily on the first request, then reused.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /**
     * The body holds pageNo, pageSize, type and userId. A non-1001 code becomes an ApiException
     * error before the thread switch.
     */
    fun getUserVideoList(pageBean: PageBean, type: Int, userId: String): Observable<BaseResponse<UserVideoListBean>> =
        apiService.getUserVideoList(page(pageBean) + mapOf("type" to type, "userId" to userId))
            .flatMap(::checkCode)
            .compose(SchedulerUtils.ioToMain())

    interface ApiService {
        @POST("endless/getUserVideoList.do")
        fun getUserVideoList(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<UserVideoListBean>>
    }
}
