/*
 * Shows a login check screen that runs either a WeChat check or a face check, chosen by the check
 * type in the global app info, and closes for any other type. Each branch fills the state label,
 * tips and action button from global data. It then gives the button a click listener that holds
 * this activity. The WeChat branch also leaves its bound-or-unbound answer in the state label's
 * enabled flag. Back press does not call the superclass; it runs the child component's login
 * action through CC instead.
 */
package com.galmetra.biz.login.ui

import android.view.View

import com.billy.cc.core.component.CC
import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.LoginCheckWeChatContract
import com.galmetra.biz.login.mvp.presenter.ModifyPasswordPresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.setCompoundDrawableLeft
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_login_check_activity.*

class LoginCheckActivity : BaseMvpActivity<ModifyPasswordPresenter>(),
    LoginCheckWeChatContract.View {

    override fun createPresenter(): ModifyPasswordPresenter = ModifyPasswordPresenter()

    override fun layoutId(): Int = R.layout.biz_login_check_activity

    override fun initView() {
        setLeftViewShowAndListener()
        // 1: WeChat check, 2: face check
        when (GlobalData.getInstance().appBaseInfo.loginCheckType) {
            1 -> weChatVerify()

            2 -> faceVerify()

            else -> finish()
        }
    }

    // The enabled flag on tvLoginCheckState is what WeChatVerifyCallback later reads to choose
    // between verifying a bound account and binding a new one, so it must stay in step with the
    // unionId check here.
    private fun weChatVerify() {
        setActTitle(R.string.biz_login_check_wechat)
        // Inside run, this is the nullable user info, so the null check covers a missing user.
        GlobalData.getInstance().userInfo.run {
            if (this != null) {
                if (unionId != null) {
                    tvLoginCheckState.isEnabled = true
                    tvLoginCheckState.text = ResUtils.getString(R.string.biz_login_wechat_state_bound, wxNickName)
                    tvLoginCheckGo.text = ResUtils.getString(R.string.biz_login_check_wechat_go_check)
                } else {
                    tvLoginCheckState.isEnabled = false
                    tvLoginCheckState.text = ResUtils.getString(R.string.biz_login_wechat_state_unbound)
                    tvLoginCheckGo.text = ResUtils.getString(R.string.biz_login_check_wechat_go_bind)
                }
            } else {
                // finish() does not return from the method, so the click listener below is still
                // attached.
                finish()
            }

            // this@LoginCheckActivity is needed because this inside run is the user info.
            tvLoginCheckGo.setOnClickListener(WeChatVerifyClickListener(this@LoginCheckActivity))
        }
    }

    // Whether a face image is stored decides between the entry and the verify wording.
    private fun faceVerify() {
        setActTitle(R.string.biz_login_check_face)
        tvLoginCheckTips1.text = ResUtils.getString(R.string.biz_login_check_face_tips_1)
        tvLoginCheckTips2.text = ResUtils.getString(R.string.biz_login_check_face_tips_2)
        tvLoginCheckTips3.text = ResUtils.getString(R.string.biz_login_check_face_tips_3)

        // A null or empty Base64 string both count as not entered.
        if (GlobalData.getInstance().faceImageBase64.isNullOrEmpty()) {
            tvLoginCheckState.isEnabled = false
            tvLoginCheckState.setCompoundDrawableLeft(ResUtils.getDrawable(R.drawable.biz_login_ic_not_entry))
            tvLoginCheckState.text = ResUtils.getString(R.string.biz_login_check_face_not_entered)
            tvLoginCheckGo.text = ResUtils.getString(R.string.biz_login_check_face_go_entry)
        } else {
            // With a stored face, the state label is hidden instead of being switched on, and only
            // the button text changes.
            tvLoginCheckState.visibility = View.GONE
            tvLoginCheckGo.text = ResUtils.getString(R.string.biz_login_check_face_go_verify)
        }

        tvLoginCheckGo.setOnClickListener(FaceVerifyClickListener(this@LoginCheckActivity))
    }

    // Back press replaces the default behavior with the child component's login action.
    override fun onBackPressedSupport() {
        CC
            .obtainBuilder("child_provide")
            .setActionName("child_intent_login_provide")
            .setContext(mContext)
            .build()
            .call()
    }
}
