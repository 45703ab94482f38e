package com.galmetra.lib.base

import com.galmetra.lib.base.bean.AppBaseInfoBean
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.bean.UserInfoBean

/**
 * 全局数据：当前用户、企业配置与应用列表（进程内单例）
 */
class GlobalData private constructor() {
    var userInfo: UserInfoBean? = null
    var faceImageBase64: String? = null
    var appBaseInfo: AppBaseInfoBean = AppBaseInfoBean()
    var cloudSetting: CloudSettingBean = CloudSettingBean()
    var allMobileAppList: List<MobileAppBean>? = null

    companion object {
        private val INSTANCE by lazy { GlobalData() }

        @JvmStatic
        fun getInstance(): GlobalData = INSTANCE
    }
}
