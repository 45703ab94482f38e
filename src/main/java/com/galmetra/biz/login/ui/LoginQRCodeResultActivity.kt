/*
 * Confirms or cancels a login for a scanned QR code passed in the intent. A missing or empty code
 * switches the screen to its expired state and hides the cancel button. The main button then
 * becomes a retry that opens the task component's scan action and closes the screen. With a code,
 * the main button asks the presenter to confirm, and the presenter reports through
 * successLoginQRCode. Cancel and back both send a cancel request for the code.
 */
package com.galmetra.biz.login.ui

import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.billy.cc.core.component.CC
import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.presenter.LoginQRCodeResultPresenter
import com.galmetra.lib.base.base.BaseMvpActivity

class LoginQRCodeResultActivity : BaseMvpActivity<LoginQRCodeResultPresenter>(),
    LoginQRCodeResultContract.View {

    /**
     * Read once on first use; null when there is no intent or no such extra.
     */
    private val qrCode by lazy { intent?.getStringExtra("login_intent_qrcode_key") }

    override fun createPresenter(): LoginQRCodeResultPresenter = LoginQRCodeResultPresenter()

    override fun layoutId(): Int = R.layout.biz_login_pcqrcode_login_activity

    override fun initView() {
        setActTitle(getString(R.string.biz_login_scan))

        setLeftViewShowAndListener()

        // Null and empty codes are both shown as expired.
        if (qrCode.isNullOrEmpty()) {
            findViewById<AppCompatImageView>(R.id.ivLoginQRCode).setImageResource(R.drawable.biz_login_ic_qrcode_expired)
            findViewById<AppCompatTextView>(R.id.tvLoginQRCodeTitle).setText(R.string.biz_login_scan_qrcode_expired)
            findViewById<AppCompatTextView>(R.id.tvLoginQRCodeSmallTitle).setText(R.string.biz_login_scan_expired_tips)
            findViewById<AppCompatButton>(R.id.btnLoginQrcodeResult).setText(R.string.biz_login_scan_retry)
            findViewById<AppCompatButton>(R.id.btnLoginQrcodeCancel).visibility = View.GONE
        }

        findViewById<AppCompatButton>(R.id.btnLoginQrcodeResult).setOnClickListener {
            // The lazy value never changes, so this branch matches the screen state set up in
            // initView.
            if (qrCode.isNullOrEmpty()) {
                CC
                    .obtainBuilder("biz_task_provide")
                    .setActionName("task_click_scan_provide")
                    .setContext(mContext)
                    .build()
                    .call()

                finish()
            } else {
                // let gives a non-null String, since a delegated property cannot be smart cast
                // after the check.
                qrCode?.let { mPresenter.confirmLoginQRCode(it) }
            }
        }

        // Routing cancel through back press means it also sends the cancel request.
        findViewById<AppCompatButton>(R.id.btnLoginQrcodeCancel).setOnClickListener { onBackPressedSupport() }
    }

    /**
     * A confirmed login shows the success toast and closes; otherwise the screen stays for a retry.
     */
    override fun successLoginQRCode(success: Boolean) {
        if (success) {
            showToast(R.string.biz_login_scan_login_success)
            finish()
        } else showToast(R.string.biz_login_scan_login_failed)
    }

    override fun onBackPressedSupport() {
        // The default back handling runs first, then the cancel request goes out for any non-null
        // code, including an empty one.
        super.onBackPressedSupport()
        qrCode?.let {
            mPresenter.confirmLoginQRCodeCancel(it)
        }
    }
}
