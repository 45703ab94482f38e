package com.galmetra.lib.base.bean

/**
 * 企业云端设置；未下发的开关为 null
 */
data class CloudSettingBean(
    var homePageModifyTime: Long? = null,
    var hideHomePage: Boolean? = null,
    var enabledAR: Boolean? = null,
    var enabledColleague: Boolean? = null,
    var enabledMicroListen: Boolean? = null
)

/**
 * 企业开通的移动应用
 */
data class MobileAppBean(var appCode: String? = null, var appName: String? = null)
