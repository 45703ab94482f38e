package com.galmetra.android.defaults.square.util

import android.app.Activity
import android.content.Context
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine
import com.galmetra.android.defaults.app.utils.LinkUtil
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.intent2TbcWeb

/**
 * 应用广场的模块：名称与 H5 入口
 */
object MobileAppUtil {

    /** 模块的默认名称（应用列表里没有该模块时用） */
    private val defaultNames = mapOf(
            "els_my_course" to "我的课程", "els_my_road_map" to "学习地图", "ems_my_exam" to "考试",
            "qsm_user" to "调查", "oem_user" to "评估", "tms_my_tms" to "线下课程",
            "af_my_approveflow" to "审批", "ems_marking_center" to "阅卷中心")

    /** 打开模块首页（H5），postCode 标明来源 */
    @JvmStatic
    fun openDefaultApp(activity: Activity, appCode: String, appName: String?, postCode: String) {
        // The built link has no "?", so LinkUtil appends "?postCode=". Example: els_my_course with
        // TASK ends in index.do#/els_my_course?postCode=TASK.
        intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(h5Link(appCode), postCode), null)
    }

    /** 模块名称：取应用列表里的名称，没有则用默认名称 */
    @JvmStatic
    fun getAppName(appCode: String): String? =
            GlobalData.getInstance().allMobileAppList?.firstOrNull { it.appCode == appCode }?.appName
                    ?: getAppDefaultName(appCode, null)

    /** 模块默认名称，未知模块用 defaultName */
    @JvmStatic
    fun getAppDefaultName(appCode: String, defaultName: String?): String? = defaultNames[appCode] ?: defaultName

    /** 打开考试模块 */
    @JvmStatic
    fun openExamModule(context: Context) {
        intent2TbcWeb(context, getAppName("ems_my_exam"), h5Link("ems_my_exam"), null)
    }

    /** 模块内某条资源的详情链接 */
    @JvmStatic
    fun getModelDetailLink(type: String, resId: String?): String = h5Link("$type/$resId")

    /**
     * Example: path ems_my_exam gives the host followed by /wx/html/front/index.do#/ems_my_exam.
     */
    private fun h5Link(path: String) = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/index.do#/" + path
}
