package com.galmetra.biz.mine.mvp.model

import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 我的模块主页 model, 也为 biz_mine_provide 组件提供未读数与签到状态
 */
class MineIndexModel {

    private val apiService: ApiService by lazy {
        RetrofitManager.createApiService(ApiService::class.java)
    }

    fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>> =
        apiService.getUserBaseInfo().compose(SchedulerUtils.ioToMain())

    fun getUserStatisticsInfo(userId: String): Observable<BaseResponse<UserStatisticsBean>> =
        apiService.getUserStatisticsInfo(mapOf("userId" to userId)).compose(SchedulerUtils.ioToMain())

    /**
     * 签到: 拆掉响应外壳, 直接发出 SignInInfoBean (code 非 1001 时报 ApiException)
     */
    fun saveSign(): Observable<SignInInfoBean> =
        apiService.saveSign().compose(ResponseUtils.handleResult()).compose(SchedulerUtils.ioToMain())

    fun getOnlineService(): Observable<BaseResponse<String>> =
        apiService.getOnlineService().compose(SchedulerUtils.ioToMain())

    fun getUnreadCommunicationNoticeCount(): Observable<Int> =
        apiService.getUnreadCommunicationNoticeCount().compose(ResponseUtils.handleResult())
            .compose(SchedulerUtils.ioToMain())

    fun getUnreadAppNoticeCount(): Observable<Int> =
        apiService.getUnreadAppNoticeCount().compose(ResponseUtils.handleResult())
            .compose(SchedulerUtils.ioToMain())

    fun getUserHaveSign(): Observable<Boolean> =
        apiService.getUserHaveSign().compose(ResponseUtils.handleResult())
            .compose(SchedulerUtils.ioToMain())

    interface ApiService {
        @POST("mine/getUserBaseInfo.do")
        fun getUserBaseInfo(): Observable<BaseResponse<UserInfoBean>>

        @POST("mine/getUserStatisticsInfo.do")
        fun getUserStatisticsInfo(@Body body: Map<String, String>): Observable<BaseResponse<UserStatisticsBean>>

        @POST("mine/saveSign.do")
        fun saveSign(): Observable<BaseResponse<SignInInfoBean>>

        @POST("mine/getOnlineService.do")
        fun getOnlineService(): Observable<BaseResponse<String>>

        @POST("mine/getUnreadCommunicationNoticeCount.do")
        fun getUnreadCommunicationNoticeCount(): Observable<BaseResponse<Int>>

        @POST("mine/getUnreadAppNoticeCount.do")
        fun getUnreadAppNoticeCount(): Observable<BaseResponse<Int>>

        @POST("mine/getUserHaveSign.do")
        fun getUserHaveSign(): Observable<BaseResponse<Boolean>>
    }
}
