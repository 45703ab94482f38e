/*
 * Contract for confirming or cancelling a desktop QR-code login; the view is told whether
 * confirmation succeeded.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.lib.base.base.IBaseView

/**
 *  Description  :  扫码登录电脑端：确认或取消
 */
interface LoginQRCodeResultContract {

    interface View : IBaseView {
        fun successLoginQRCode(success: Boolean)
    }

    interface Presenter {
        fun confirmLoginQRCode(qrCode: String)
        fun confirmLoginQRCodeCancel(qrCode: String)
    }
}
