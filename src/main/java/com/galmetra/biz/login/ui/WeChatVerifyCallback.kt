/*
 * Handles the result of the WeChat authorization started from the check screen's button, reaching
 * that screen through the listener's activity. A failed result only clears the loading indicator
 * and shows its error. Otherwise the JSON data is read. The check label's enabled flag then picks
 * the path. Enabled means an account is already bound, so the returned unionid is compared with
 * the stored one. Disabled means binding, so the ids, nickname and avatar are sent to the child
 * component's bind action, whose async result decides whether the screen closes.
 */
package com.galmetra.biz.login.ui

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.login.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.LoadingUtils
import kotlinx.android.synthetic.main.biz_login_check_activity.*

internal class WeChatVerifyCallback(private val listener: WeChatVerifyClickListener) : IComponentCallback {
    override fun onResult(cc: CC, result: CCResult) {
        if (!result.isSuccess) {
            LoadingUtils.dismissLoading()
            ToastUtils.showShort(result.errorMessage)
            return
        }

        // The result's unkeyed data item is treated as a JSON string, and unionid is taken from
        // it.
        val unionId = JsonUtils.getString(result.getDataItemWithNoKey<String>(""), "unionid")
        // weChatVerify enables the label only when the stored user already has a unionId.
        if (listener.activity.tvLoginCheckState.isEnabled) {
            // 验证微信
            LoadingUtils.dismissLoading()
            // With no user info the left side is null, so it can only match a null unionId.
            if (GlobalData.getInstance().userInfo?.unionId == unionId) {
                ToastUtils.showShort(listener.activity.getString(R.string.biz_login_verification_success))
                listener.activity.finish()
            } else {
                ToastUtils.showShort(listener.activity.getString(R.string.biz_login_verification_failed))
                // On mismatch the screen stays open and the child component's login action is
                // started, the same call the check screen makes on back press.
                CC
                    .obtainBuilder("child_provide")
                    .setActionName("child_intent_login_provide")
                    .setContext(listener.activity.mContext)
                    .build()
                    .call()
            }
        } else {
            // 绑定微信
            val openId = JsonUtils.getString(result.getDataItemWithNoKey<String>(""), "openid")
            // The same JSON data is parsed again for each field.
            val nickname = JsonUtils.getString(result.getDataItemWithNoKey<String>(""), "screen_name")
            val headImgUrl = JsonUtils.getString(result.getDataItemWithNoKey<String>(""), "profile_image_url")
            // Loading is not dismissed on this path until the bind call answers.
            CC
                .obtainBuilder("child_provide")
                .setActionName("provide_action_child_bind_wechat")
                .setContext(listener.activity.mContext)
                .setParams(mapOf(
                    "openId" to openId,
                    "unionId" to unionId,
                    "nickname" to nickname,
                    "headImgUrl" to headImgUrl
                ))
                .build()
                .callAsyncCallbackOnMainThread(object : IComponentCallback {
                    override fun onResult(cc: CC, resultBindWeChat: CCResult) {
                        LoadingUtils.dismissLoading()
                        // Success closes the check screen with a fixed success text.
                        if (resultBindWeChat.isSuccess) {
                            ToastUtils.showShort("绑定成功")
                            listener.activity.finish()
                        } else {
                            // Failure shows the bind error and keeps the screen open for another
                            // try.
                            ToastUtils.showShort(resultBindWeChat.errorMessage)
                        }
                    }

                })
        }
    }
}
