package com.galmetra.android.defaults.app.business.constants

import com.galmetra.lib.base.api.UrlConstant

/** 运行环境 */
object AppEnvConstants {

    /** H5 页面所在主机（取自 UrlConstant.WEB_BASE_URL，不含协议） */
    @JvmField
    var host: String = UrlConstant.WEB_BASE_URL.substringAfter("://").trimEnd('/')
}
