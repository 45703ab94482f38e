/*
 * Decides, per FunctionName, whether a feature is switched on for the current user by mixing
 * several sources: a fixed list of corp codes, the cloud settings and app base info held by
 * GlobalData, the mobile apps listed for the user, and flags kept in the getSP() store.
 * isReleaseFunction is the single entry point and reads these values on every call, so its answer
 * follows whatever GlobalData holds at that moment. hasMobileApp serves the app-based branches,
 * and isFastMode is shared state that callers set to force the community feature off.
 */
package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData

/**
 * 灰度功能控制工具类
 */
object FunctionReleaseUtils {

    /**
     * 加速识别构建模式（true | false）
     */
    var isFastMode = false

    /**
     * Codes are matched exactly and case-sensitively by `in`, and a null corpCode, as when no user
     * info is loaded, is never a member.
     */
    private val testCorpCodeList by lazy { arrayListOf("galmetra.com", "jiny", "shaoh", "jinj", "boluo", "tdl", "130stress", "jxxh")}

    /**
     * 功能点正式上线控制
     * true：功能点正式上线
     * false：功能点灰度测试
     */
    @JvmStatic
    fun isReleaseFunction(functionName: FunctionName): Boolean {
        val instance = GlobalData.getInstance()
        val corpCode = instance.userInfo?.corpCode
        // The when is the return value and has no else branch, so every FunctionName constant
        // needs its own branch here.
        return when (functionName) {
            FunctionName.NEW_INDEX -> corpCode in testCorpCodeList
            FunctionName.SVIDEO -> true
            FunctionName.HOME_PAGE_SETTING -> true
            FunctionName.LEARNING_FILE -> true
            FunctionName.ONLINE_SERVICE -> true
            FunctionName.WECHAT_LOGIN -> "".isNotEmpty() && "".isNotEmpty()
            FunctionName.WECHAT_SHARE -> "".isNotEmpty() && "".isNotEmpty()
            FunctionName.COURSE_INDEX_NEW -> corpCode in testCorpCodeList || corpCode == "sunnersp" || corpCode == "happy" || corpCode == "jrt" || corpCode == "spu" || corpCode == "unionpay"
            // The local cache wins unless the cloud change is newer: with a stored time of 150 and
            // a cloud homePageModifyTime of 200, the cloud hideHomePage is read, turned into show
            // and saved. A null cloud time counts as 0, which with the default stored time of 0
            // falls back to the saved show_home_page, itself defaulting to false.
            FunctionName.SHOW_HOME_PAGE -> {
                val cloudSetting = instance.cloudSetting
                val time = getSP().getLong("user_homepage_modify_time", 0)
                if ((cloudSetting.homePageModifyTime ?: 0L) <= time) {
                    getSP().getBoolean("show_home_page", false)
                } else {
                    // Only an explicit false shows the home page, and a null hideHomePage yields
                    // false.
                    val show = cloudSetting.hideHomePage == false
                    getSP().put("show_home_page", show)
                    show
                }
            }
            // A null enabledAR counts as off.
            FunctionName.AR -> (instance.cloudSetting.enabledAR ?: false) && "YOUR_AR_KEY".isNotEmpty()
            FunctionName.LIVE -> hasMobileApp("live_user") && "YOUR_TRTC_SDK_APP_ID".isNotEmpty() && "YOUR_TRTC_KEY".isNotEmpty() && "YOUR_TRTC_USER_SIG_KEY".isNotEmpty()
            FunctionName.COMMUNICATION -> hasMobileApp("im_information_manager")
            FunctionName.AUTH_CENTER -> hasMobileApp("qlf_manage")
            FunctionName.WORK_CENTER -> hasMobileApp("asm_manage")
            FunctionName.OFFLINE_ACTIVITY -> hasMobileApp("tam_activity_manage")
            // Fast mode overrides the cloud flag, and a null enabledColleague also means off.
            FunctionName.COMMUNITY -> if (isFastMode) false else instance.cloudSetting.enabledColleague ?: false
            FunctionName.LISTEN_UP -> instance.cloudSetting.enabledMicroListen ?: false
            FunctionName.ENDLESS -> getSP().getBoolean("show_endless", false)
            FunctionName.MIX_H5 -> hasMobileApp("mix_h5")
            FunctionName.CUSTOM_HOME_PAGE -> instance.appBaseInfo.enableHomePage
            FunctionName.LINK -> instance.appBaseInfo.canShowLink
            FunctionName.WELFARE -> instance.appBaseInfo.canShowImall
            // All five TBC_COIN entries share canShowMc, so that one flag turns them on or off
            // together.
            FunctionName.TBC_COIN -> instance.appBaseInfo.canShowMc
            FunctionName.TBC_COIN_RANK -> instance.appBaseInfo.canShowMc
            FunctionName.TBC_COIN_STORE -> instance.appBaseInfo.canShowMc
            FunctionName.TBC_COIN_REWARD -> instance.appBaseInfo.canShowMc
            FunctionName.TBC_COIN_MY_PURCHASES -> instance.appBaseInfo.canShowMc
            FunctionName.AUTHORIZE_FUNCTION -> instance.appBaseInfo.review
            FunctionName.ENABLE_NEW_QA -> instance.appBaseInfo.enableNewQA
        }
    }

    /**
     * Scans allMobileAppList in order and stops at the first exact appCode match; a null or empty
     * list gives false.
     */
    fun hasMobileApp(appCode:String): Boolean {
        GlobalData.getInstance().allMobileAppList?.forEach {
            if (appCode == it.appCode) {
                return true
            }
        }
        return false
    }
}
