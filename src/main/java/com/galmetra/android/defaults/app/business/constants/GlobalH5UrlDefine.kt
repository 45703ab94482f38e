package com.galmetra.android.defaults.app.business.constants

/** H5 链接定义 */
object GlobalH5UrlDefine {

    /** H5 链接的协议头 */
    const val wxProtocol = "https://"
}
