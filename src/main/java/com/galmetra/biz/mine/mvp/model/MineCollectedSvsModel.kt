package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 我的收藏-微课 model
 */
class MineCollectedSvsModel {

    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    fun getCollectionVideoList(page: PageBean): Observable<BaseResponse<List<SvBean>>> =
        apiService.getCollectionVideoList(page).compose(SchedulerUtils.ioToMain())

    fun cancleCollection(ids: ArrayList<String>): Observable<BaseResponse<String>> =
        apiService.cancleCollection(ids).compose(SchedulerUtils.ioToMain())

    interface ApiService {
        @POST("sv/getCollectionVideoList.do")
        fun getCollectionVideoList(@Body page: PageBean): Observable<BaseResponse<List<SvBean>>>

        @POST("sv/cancleCollection.do")
        fun cancleCollection(@Body ids: List<String>): Observable<BaseResponse<String>>
    }
}
