/*
 * Routes calls made through the CC component framework for the live-class module, either returning
 * a popup view or starting a login check that leads into the live or playback screen. The flow
 * runs checkToken, then requestPlayBackStatus when a vid parameter is present or requestLiveStatus
 * and requestLiveDetail otherwise, and finally one of the two start methods. A loading indicator
 * shown at the start is dismissed on each success path and on every failure or error through
 * failedStatus and errorStatus. Request subscriptions and the participant and list-type flags are
 * kept in fields of the component instance.
 */
package com.easefun.polyv.cloudclassdemo

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.easefun.polyv.businesssdk.PolyvChatDomainManager
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO
import com.easefun.polyv.businesssdk.service.PolyvLoginManager
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient
import com.easefun.polyv.cloudclass.chat.PolyvChatApiRequestHelper
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient
import com.easefun.polyv.cloudclass.model.PolyvLiveClassDetailVO
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO
import com.easefun.polyv.cloudclass.net.PolyvApiManager
import com.easefun.polyv.cloudclassdemo.ui.popup.LiveFacePopUp
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback
import com.easefun.polyv.linkmic.PolyvLinkMicClient
import com.easefun.polyv.thirdpart.blankj.utilcode.util.StringUtils
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.constant.CommonConstant
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.LoadingUtils

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.IOException

import retrofit2.adapter.rxjava2.HttpException

class BizLiveComponent : IComponent {

    /**
     * Returning false tells CC that the result has already been sent before onCall returns; any
     * action not matched below gets an unsupported-action error.
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "login_intent_polyv_login_activity" -> {
                PolyvCloudClassApp.init()
                intent2PolyvCloudClassHomeActivity(cc, cc.context)
                return false
            }
            "action_course_get_pop_up" -> {
                // The popup view is built with the caller's context and handed back as the unnamed
                // result value.
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(LiveFacePopUp(cc.context)))
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        return false
    }

    private fun intent2PolyvCloudClassHomeActivity(cc: CC, context: Context) {
        // When this helper check returns true, this method returns without starting the login
        // check or sending a result itself.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        checkToken(cc,context)
        // Success is sent as soon as the asynchronous login check has started, so the caller does
        // not wait for the live or playback page to open.
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 校验账号信息，成功后根据是否有点播 vid 进入回放或直播流程
     */
    private fun checkToken(cc: CC, context: Context) {
        LoadingUtils.showLoading(context)
        val vid=cc.getParamItem("vidID") as String?
        val channelId=cc.getParamItem("roomID") as String?
        val isPlayBack = !StringUtils.isTrimEmpty(vid)
        // The secret is passed only when vid is null; a blank but non-null vid takes the live path
        // yet sends a null secret.
        val secretKey=if(vid==null)CommonConstant.POLYV_APP_SECRET else null
        //检查appid appSecret userId，并返回聊天室信息
        getTokenDisposable = PolyvLoginManager.checkLoginToken(
            CommonConstant.POLYV_USER_ID,
            secretKey,
            CommonConstant.POLYV_APP_ID,
            channelId,
            vid,
            object : PolyvrResponseCallback<PolyvChatDomain>() {

                override fun onSuccess(responseBean: PolyvChatDomain?) {
                    Log.d("BizLiveComponent", "onSuccess: ")
                    // The three SDK clients are given the app id and secret before any status
                    // request, so the pages started later find them configured.
                    PolyvLinkMicClient.getInstance().setAppIdSecret(
                        CommonConstant.POLYV_APP_ID,
                        CommonConstant.POLYV_APP_SECRET
                    )
                    PolyvLiveSDKClient.getInstance().setAppIdSecret(
                        CommonConstant.POLYV_APP_ID,
                        CommonConstant.POLYV_APP_SECRET
                    )
                    PolyvVodSDKClient.getInstance().initConfig(
                        CommonConstant.POLYV_APP_ID,
                        CommonConstant.POLYV_APP_SECRET
                    )

                    if (isPlayBack) {
                        requestPlayBackStatus(cc, context)
                    } else {
                        //判断直播相关状态是否可跳转
                        requestLiveStatus(cc, context)

                        val polyvChatDomainManager = PolyvChatDomainManager.getInstance()
                        // The chat domain from the login response is stored only on the live path.
                        polyvChatDomainManager.chatDomain = responseBean!!
                    }
                }

                override fun onFailure(responseBean: PolyvResponseBean<PolyvChatDomain>) {
                    Log.d("BizLiveComponent", "onFailure: ")
                    super.onFailure(responseBean)
                    // Failure and error both show a toast and dismiss the loading indicator
                    // through the shared helpers.
                    failedStatus(responseBean.message)
                }

                override fun onError(e: Throwable) {
                    Log.d("BizLiveComponent", "onError: $e")
                    super.onError(e)
                    errorStatus(e)
                }
            })
    }

    private fun requestPlayBackStatus(cc: CC, context: Context){
        val vid = cc.getParamItem("vidID") as String?
        if (TextUtils.isEmpty(vid)) return
        verifyDispose = PolyvLoginManager.getPlayBackType(
            vid,
            object : PolyvrResponseCallback<PolyvPlayBackVO>() {
                override fun onSuccess(polyvPlayBackVO: PolyvPlayBackVO) {
                    // A liveType of 0 marks a normal live playback; any other value is passed on
                    // as false.
                    val isNormalLivePlayBack = polyvPlayBackVO.liveType == 0
                    startActivityForPlayback(
                        cc,
                        context,
                        isNormalLivePlayBack
                    )
                    // The loading indicator is dismissed after the playback page has been started
                    // or refused.
                    LoadingUtils.dismissLoading()

                }

                override fun onFailure(responseBean: PolyvResponseBean<PolyvPlayBackVO>) {
                    super.onFailure(responseBean)
                    failedStatus(responseBean.message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    errorStatus(e)
                }
            })
    }

    /**
     * Read when deciding whether a channel may be watched and passed on to the live page.
     */
    var isParticipant=false

    /**
     * 判断当前直播间的直播状态，并获取频道详情后进入直播页面
     */
    private fun requestLiveStatus(
        cc: CC,
        context: Context
    ) {
        val vid=cc.getParamItem("vidID") as String?
        val channelId=cc.getParamItem("roomID") as String?
        val isPlayBack = !StringUtils.isTrimEmpty(vid)

        verifyDispose = PolyvResponseExcutor.excuteUndefinData(
            PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId),
            object : PolyvrResponseCallback<PolyvLiveStatusVO<*>>() {
                override fun onSuccess(polyvLiveStatusVO: PolyvLiveStatusVO<*>) {
                    // The status data is a comma-separated string; for example "live,alone" splits
                    // into two values and the second makes alone true.
                    val values = polyvLiveStatusVO.data.split(",".toRegex()).toTypedArray()
                    //第二个字段为频道类型
                    val alone = "alone" == values[1]

                    requestLiveDetail(object:Consumer<String?>{
                        override fun accept(rtcType: String?) {
                            LoadingUtils.dismissLoading()

                            // The live page opens unless isParticipant is true and rtcType is
                            // "urtc" or empty; for example, with isParticipant true and rtcType
                            // "urtc" only the toast is shown.
                            if (!(isParticipant && ("urtc" == rtcType || TextUtils.isEmpty(rtcType)))) {
                                if(!isPlayBack) startActivityForLive(cc,context, alone, rtcType)
                            } else {
                                ToastUtils.showShort("暂不支持该频道观看")
                            }
                        }
                    }, channelId)
                }

                override fun onFailure(responseBean: PolyvResponseBean<PolyvLiveStatusVO<*>>) {
                    super.onFailure(responseBean)
                    failedStatus(responseBean.message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    errorStatus(e)
                }
            })
    }

    /**
     * Fetches the channel's class detail and hands its rtcType to the given consumer.
     */
    internal fun requestLiveDetail(onSuccess: Consumer<String?>, channel: String?) {
        // Disposing the previous detail subscription means that only the most recent request can
        // still reach its callback.
        if (liveDetailDisposable != null) {
            liveDetailDisposable!!.dispose()
        }
        liveDetailDisposable = PolyvResponseExcutor.excuteUndefinData(
            PolyvChatApiRequestHelper.getInstance().requestLiveClassDetailApi(channel?.trim { it <= ' ' }),
            object : PolyvrResponseCallback<PolyvLiveClassDetailVO>() {
                override fun onSuccess(polyvLiveClassDetailVO: PolyvLiveClassDetailVO) {
                    // Consumer.accept may throw checked exceptions, so anything thrown by the
                    // consumer is caught and printed here instead of reaching the response
                    // callback.
                    try {
                        onSuccess.accept(polyvLiveClassDetailVO.data.rtcType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(responseBean: PolyvResponseBean<PolyvLiveClassDetailVO>) {
                    super.onFailure(responseBean)
                    failedStatus(responseBean.message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    errorStatus(e)
                }
            })
    }

    /**
     * Shows the server's failure message and ends the loading state.
     */
    fun failedStatus(msg  : String?){
        ToastUtils.showLong(msg)
        LoadingUtils.dismissLoading()
    }

    fun errorStatus(e : Throwable){
        PolyvCommonLog.exception(e)
        LoadingUtils.dismissLoading()
        // For an HTTP error, the raw error body text is shown; if reading that body fails, the
        // IOException is only printed and no toast appears.
        if (e is HttpException) {
            try {
                val body = e.response()!!.errorBody()!!
                ToastUtils.showLong(body.string())
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        } else {
            ToastUtils.showLong(e.message)
        }
    }

    /**
     * 进入直播页面
     */
    internal fun startActivityForLive(
        cc: CC,
        context: Context,
        alone: Boolean,
        rtcType: String?
    ) {
        // The context is cast to Activity, so the caller must supply an activity context.
        PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(
            context as Activity,
            cc.getParamItem("roomID") as String?,
            CommonConstant.POLYV_USER_ID,
            alone,
            isParticipant,
            rtcType,
            cc.getParamItem("id") as String?
        )
    }
    private fun startActivityForPlayback(
        cc: CC,
        context: Context,
        isNormalLivePlayBack: Boolean
    ) {
        val vid=cc.getParamItem("vidID") as String?
        val channelId=cc.getParamItem("roomID") as String?

        if (!isNormalLivePlayBack && videoListType == 1) {
            ToastUtils.showShort("三分屏场景暂不支持使用点播列表播放")
        }else{
            PolyvCloudClassHomeActivity.startActivityForPlayBack(
                context as Activity,
                vid,
                channelId,
                CommonConstant.POLYV_USER_ID,
                isNormalLivePlayBack,
                videoListType, cc.getParamItem("id") as String?)
        }
    }

    /**
     * 视频列表类型，1 为点播列表
     */
    private var videoListType = 0
    /**
     * Each new request replaces the handle stored in its field.
     */
    private var getTokenDisposable:Disposable? = null
    private var verifyDispose:Disposable? = null
    private var liveDetailDisposable:Disposable? = null

    /**
     * Callers address this component by this name through CC.
     */
    override fun getName(): String = "biz_live"
}
