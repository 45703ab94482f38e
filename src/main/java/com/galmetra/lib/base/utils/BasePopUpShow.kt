/*
 * Pop-ups implement showPopupWindow and report back through onNext or onFailed.
 */
package com.galmetra.lib.base.utils

/**
 * 通过 CC 取得的弹窗，按签到类型显示
 */
interface BasePopUpShow {
    fun showPopupWindow(onNext: (() -> Unit)?, onFailed: (() -> Unit)?, signType: SignType?)
}

enum class SignType { SIGN, RANDOM_SIGN }
