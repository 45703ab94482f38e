/*
 * Serves two shell actions on the CC component bus under the name child_provide: opening the login
 * screen in a fresh task, and binding a WeChat account through ChildProvideModel. Synchronous
 * actions send their CCResult at once and return false from onCall. The WeChat action returns true
 * because its result is sent later from the network callbacks.
 */
package com.galmetra.android.defaults

import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * desc: 应用壳提供的组件服务：回到登录页、绑定微信
 */
class ChildProvideComponent : IComponent {

    /**
     * Created on the first bindWeChat call, so the login action never builds it.
     */
    private val model by lazy { ChildProvideModel() }

    override fun getName(): String = "child_provide"

    override fun onCall(cc: CC): Boolean {
        return when (cc.actionName) {
            "child_intent_login_provide" -> {
                // 回到登录入口：清掉当前任务栈
                cc.context.startActivity(
                    Intent(cc.context, LoginActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                CC.sendCCResult(cc.callId, CCResult.success())
                // Returning false tells CC that the result has already been sent.
                false
            }
            "provide_action_child_bind_wechat" -> {
                bindWeChat(cc)
                true
            }
            else -> {
                // Unknown action names get an error result at once, so the caller is not left
                // waiting.
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                false
            }
        }
    }

    /**
     * 绑定微信，成功后当前用户记下 unionId 与昵称
     */
    private fun bindWeChat(cc: CC) {
        // unionId and nickname are read once. They are used both in the request and, on success,
        // in the cached user info.
        val unionId = cc.getParamItem<String>("unionId")
        val nickname = cc.getParamItem<String>("nickname")
        model.bindWeChat(
            mapOf(
                "openId" to cc.getParamItem<String>("openId"),
                "unionId" to unionId,
                "nickname" to nickname,
                "headImgUrl" to cc.getParamItem<String>("headImgUrl")
            )
        ).subscribe({
            // If no user is cached, the local update is skipped but success is still reported.
            GlobalData.getInstance().userInfo?.apply {
                this.unionId = unionId
                wxNickName = nickname
            }
            CC.sendCCResult(cc.callId, CCResult.success())
        }, {
            // The caller gets the readable text from ExceptionHandle, not the Throwable itself.
            CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
        })
    }
}
