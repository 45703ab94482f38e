/*
 * Drives the desktop QR-login page. Confirmation shows loading while it runs and hands the Boolean
 * or an error message to the view. Cancellation is fired off without waiting for a result.
 */
package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.model.LoginQRCodeResultModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class LoginQRCodeResultPresenter : BasePresenter<LoginQRCodeResultContract.View>(),
    LoginQRCodeResultContract.Presenter {

    private val model = LoginQRCodeResultModel()

    override fun confirmLoginQRCode(qrCode: String) {
        // Loading appears on subscribe, and doFinally hides it after success, error or disposal.
        val disposable = model.confirmLoginQRCode(qrCode)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                mRootView?.successLoginQRCode(it)
            }, {
                mRootView?.showMessage(ExceptionHandle.handleMessage(it))
            })
        // Registered so it is disposed together with the presenter.
        addSubscription(disposable)
    }

    /**
     * 页面随即关闭，订阅不随页面取消，让取消请求发出
     */
    override fun confirmLoginQRCodeCancel(qrCode: String) {
        // The empty error handler makes a failed cancel quietly ignored instead of reaching
        // RxJava's global error handler.
        model.confirmLoginQRCodeCancel(qrCode).subscribe({}, {})
    }
}
