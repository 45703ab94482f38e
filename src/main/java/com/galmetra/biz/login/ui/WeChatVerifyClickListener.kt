/*
 * On click, shows loading and asks the wechat_sign_in component for the current WeChat user. The
 * answer goes to a WeChatVerifyCallback built from this listener.
 */
package com.galmetra.biz.login.ui

import android.view.View
import com.billy.cc.core.component.CC
import com.galmetra.lib.base.utils.LoadingUtils

/**
 * 向微信登录取当前微信用户，结果由 WeChatVerifyCallback 验证或绑定
 */
class WeChatVerifyClickListener(val activity: LoginCheckActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Loading is shown before the asynchronous call; this listener does not dismiss it.
        LoadingUtils.showLoading(activity)
        CC
            .obtainBuilder("wechat_sign_in")
            .setActionName("wechat_sign_in_get_user")
            .setContext(activity)
            .build()
            .callAsyncCallbackOnMainThread(WeChatVerifyCallback(this))
    }
}
