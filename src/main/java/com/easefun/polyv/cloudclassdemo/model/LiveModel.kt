/*
 * Wraps the live-room backend calls: tip amount, room user list, coin balance, rewarding a user,
 * and recording or removing a user's cloud-app presence in a room. Each method builds a form map,
 * calls the matching Retrofit method on LiveApiService, then composes SchedulerUtils.ioToMain and
 * ResponseUtils.handleResult. The Observable the caller gets is already scheduled and unwrapped.
 * The only shared state is corpCode and userId, read once from GlobalData when the model is
 * created.
 */
package com.easefun.polyv.cloudclassdemo.model

import com.easefun.polyv.cloudclassdemo.api.LiveApiService
import com.easefun.polyv.commonui.bean.OpenVHallUser
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import io.reactivex.rxjava3.core.Observable

class LiveModel {

    private val apiService: LiveApiService =
        RetrofitManager.createApiService(LiveApiService::class.java)

    /**
     * Read once at construction and never refreshed, so a LiveModel kept across a login or user
     * change keeps sending the values it started with; missing user info gives an empty string.
     */
    private val corpCode: String =
        GlobalData.getInstance().userInfo?.corpCode ?: ""

    private val userId: String =
        GlobalData.getInstance().userInfo?.userId ?: ""


    fun getTipAmount(activityId: String): Observable<Int> {
        return apiService.getTipAmount(
            mapOf(
                "activityId" to activityId,
                "corpCode" to corpCode,
            )
        ).compose(SchedulerUtils.ioToMain()).compose(
            ResponseUtils.handleResult()
        )
    }

    fun listUserByRoomId(roomId: String): Observable<List<OpenVHallUser>> {
        return apiService.listUserByRoomId(
            mapOf(
                "roomId" to roomId,
                "corpCode" to corpCode,
            )
        ).compose(SchedulerUtils.ioToMain()).compose(
            ResponseUtils.handleResult()
        )
    }

    /**
     * Unlike the other calls, no parameters are sent here, neither corpCode nor userId.
     */
    fun getCoinAmount(): Observable<Int> {
        return apiService.getCoinAmount()
            .compose(SchedulerUtils.ioToMain())
            .compose(
                ResponseUtils.handleResult()
            )
    }

    /**
     * The corpCode parameter shadows the field of the same name, so the request carries the
     * caller's value, not the one from GlobalData.
     */
    fun rewardLive(
        fromUserId: String,
        toUserId: String,
        activityId: String,
        amount: Int,
        corpCode: String,
        fromUserName: String,
    ): Observable<Boolean> {
        return apiService.rewardLive(
            mapOf(
                "fromUserId" to fromUserId,
                "toUserId" to toUserId,
                "activityId" to activityId,
                "amount" to amount,
                "corpCode" to corpCode,
                "fromUserName" to fromUserName,
            )
        ).compose(SchedulerUtils.ioToMain()).compose(
            ResponseUtils.handleResult()
        )
    }

    /**
     * recordCloudAppData and removeCloudAppData send the same three keys, roomId, userId and
     * corpCode, and differ only in the service method called.
     */
    fun recordCloudAppData(roomId: String): Observable<Void> {
        return apiService.recordCloudAppData(
            mapOf(
                "roomId" to roomId,
                "userId" to userId,
                "corpCode" to corpCode,
            )
        ).compose(SchedulerUtils.ioToMain()).compose(
            ResponseUtils.handleResult()
        )
    }

    fun removeCloudAppData(roomId: String): Observable<Void> {
        return apiService.removeCloudAppData(
            mapOf(
                "roomId" to roomId,
                "userId" to userId,
                "corpCode" to corpCode,
            )
        ).compose(SchedulerUtils.ioToMain()).compose(
            ResponseUtils.handleResult()
        )
    }
}
