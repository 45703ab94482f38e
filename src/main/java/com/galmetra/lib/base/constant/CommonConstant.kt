package com.galmetra.lib.base.constant

object CommonConstant {
    const val POLYV_APP_ID = "YOUR_POLYV_APP_ID"
    const val POLYV_APP_SECRET = "YOUR_POLYV_APP_SECRET"
    const val POLYV_USER_ID = "YOUR_POLYV_USER_ID"
}
