/*
 * Builds records for event statistics reporting. Each default argument is evaluated at
 * construction, so the identity, version, device and session fields are read from the clock,
 * GlobalData and stored preferences whenever an instance is made. Callers set the event-specific
 * fields themselves, or use the companion factories, which fill in fixed event ids and parameters.
 */
package com.galmetra.lib.base.bean

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.TbcSPUtils

/**
 * id and createTime read the clock separately, so they can differ by a millisecond. corpCode and
 * userId stay null when GlobalData holds no userInfo, and sessionId falls back to an empty string
 * when SESSIONID is unset.
 */
data class EventStatisticsBean(
        var id: String = System.currentTimeMillis().toString(),
        var createTime: Long = System.currentTimeMillis(),
        var appId: String = "YOUR_APP_ID",
        var corpCode: String? = GlobalData.getInstance().userInfo?.corpCode,
        var version: String = AppUtils.getAppVersionName(),
        var osVersion: String = "Android %s".format(Build.VERSION.RELEASE),
        var terminal: String = "APP_ANDROID",
        var deviceInfo: String = Build.BRAND + " " + Build.MODEL,
        var userId: String? = GlobalData.getInstance().userInfo?.userId,
        var sessionId: String? = (TbcSPUtils.getSP().getString("SESSIONID", "")),
        var channel: String? = null,
        var eventId: String? = null,//事件id
        var param1: String? = null,//事件关联参数1--- 逻辑模块ID
        var param2: String? = null,//事件关联参数2--- 逻辑模块名称
        var param3: String? = null,//事件关联参数3
        var param4: String? = null,//事件关联参数4
        var param5: String? = null,//事件关联参数5 事件时长
        var paramInt: Long? = null,
        var paramFloat: Float? = null,//事件上报额外数值
        var paramBool: Boolean? = null) {


    companion object {

        /**
         * Only channel varies here; the event id and both module parameters are constants.
         */
        fun createSignInShareEvent(channel: String): EventStatisticsBean {
            return EventStatisticsBean(channel = channel, eventId = "sign_in_share", param1 = "daily_check_in_sharing", param2 = "每日签到分享")
        }

        fun createOpenAppSquareEvent(isFromDis: Boolean, appCode: String?, defaultName: String?): EventStatisticsBean {
            return EventStatisticsBean(channel = if (isFromDis) "app_find_all_application_page" else null, //形参
                    eventId = "module_enter",//固定
                    param1 = appCode,// 逻辑模块id
                    param2 = defaultName//逻辑模块名称
            )
        }
    }

}
