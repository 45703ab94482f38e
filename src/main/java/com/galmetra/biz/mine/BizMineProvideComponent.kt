package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.lib.base.net.exception.ExceptionHandle
import io.reactivex.rxjava3.core.Observable

/**
 * desc: 我的模块对外提供的数据(未读数, 今日是否签到), 结果不带 key
 */
class BizMineProvideComponent : IComponent {

    override fun getName(): String = "biz_mine_provide"

    /**
     * 异步回传结果, 故返回 true; 不支持的 action 直接回传错误并返回 false
     */
    override fun onCall(cc: CC): Boolean {
        // 每次调用新建 model, 服务地址取调用时的 UrlConstant.BASE_URL
        val mineIndexModel = MineIndexModel()
        when (cc.actionName) {
            "mine_unread_communication_notice_count_provide" ->
                answer(cc, mineIndexModel.getUnreadCommunicationNoticeCount())
            "mine_unread_app_notice_count_provide" ->
                answer(cc, mineIndexModel.getUnreadAppNoticeCount())
            "mine_have_sign_provide" -> answer(cc, mineIndexModel.getUserHaveSign())
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
                return false
            }
        }
        return true
    }

    private fun <T : Any> answer(cc: CC, source: Observable<T>) {
        source.subscribe({
            CC.sendCCResult(cc.callId, CCResult.successWithNoKey(it))
        }, {
            CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
        })
    }
}
