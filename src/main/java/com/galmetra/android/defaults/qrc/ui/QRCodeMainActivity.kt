package com.galmetra.android.defaults.qrc.ui

import androidx.appcompat.app.AppCompatActivity

/** 扫一扫（标题见清单） */
class QRCodeMainActivity : AppCompatActivity() {

    /** 扫码用途 */
    val optType: String? by lazy { intent.getStringExtra("optType") }

    /** 签到 id */
    val signId: String? by lazy { intent.getStringExtra("signId") }
}
