/*
 * Hands the same app id and secret from CommonConstant to the live, link-mic and on-demand Polyv
 * client singletons, so all three work with one set of credentials.
 */
package com.easefun.polyv.cloudclassdemo

import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient
import com.easefun.polyv.linkmic.PolyvLinkMicClient
import com.galmetra.lib.base.constant.CommonConstant

/**
 * 云课堂 SDK 初始化：直播、连麦、点播客户端配置应用的 appId / appSecret
 */
object PolyvCloudClassApp {

    fun init() {
        PolyvLiveSDKClient.getInstance().setAppIdSecret(CommonConstant.POLYV_APP_ID, CommonConstant.POLYV_APP_SECRET)
        PolyvLinkMicClient.getInstance().setAppIdSecret(CommonConstant.POLYV_APP_ID, CommonConstant.POLYV_APP_SECRET)
        // The on-demand client takes the pair through initConfig, not setAppIdSecret.
        PolyvVodSDKClient.getInstance().initConfig(CommonConstant.POLYV_APP_ID, CommonConstant.POLYV_APP_SECRET)
    }
}
