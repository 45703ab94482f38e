/*
 * Wraps two search endpoints, each taking the page fields plus a userName keyword. Video search
 * unwraps bizResult itself and emits the bare VideoListBean. User search hands its response
 * envelope to ResponseUtils.handleResult. Both streams switch threads through
 * SchedulerUtils.ioToMain.
 */
package com.galmetra.biz.endless.mvp.model

import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 按名称搜索视频与用户
 */
class EndlessSearchVideoUserModel {

    /**
     * Created from RetrofitManager on first use, then reused for both searches.
     */
    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    /** 没有命中时服务端不给 bizResult：此时不发数据直接完成 */
    fun getVideoList(pageBean: PageBean, userName: String): Observable<VideoListBean> =
        apiService.getVideoList(page(pageBean) + ("userName" to userName))
            .flatMap(::checkCode)
            .flatMap {
                // Reached only after checkCode has passed code 1001. Any other code ends the
                // stream with ApiException before this point.
                val videos: VideoListBean? = it.bizResult
                if (videos == null) Observable.empty() else Observable.just(videos)
            }
            .compose(SchedulerUtils.ioToMain())

    /**
     * Here the thread switch comes before ResponseUtils.handleResult, so that transformer runs
     * after the switch.
     */
    fun getUserList(pageBean: PageBean, userName: String): Observable<UserListBean> =
        apiService.getUserList(page(pageBean) + ("userName" to userName))
            .compose(SchedulerUtils.ioToMain())
            .compose(ResponseUtils.handleResult())

    interface ApiService {
        // Each endpoint takes the map as a JSON body. @JvmSuppressWildcards keeps the value type
        // as plain Object, because Retrofit rejects wildcard parameter types.
        @POST("endless/getVideoList.do")
        fun getVideoList(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<VideoListBean>>

        @POST("endless/getUserList.do")
        fun getUserList(@Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseResponse<UserListBean>>
    }
}
