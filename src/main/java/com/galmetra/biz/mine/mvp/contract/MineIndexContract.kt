package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.UserInfoBean

/**
 * 我的模块主页
 */
interface MineIndexContract {

    interface View : IBaseView {
        fun getUserBaseInfoResult(info: UserInfoBean?)
        fun getUserStatisticsInfoResult(statistics: UserStatisticsBean?)
        fun saveSignResult(result: SignInInfoBean)
        fun getUnreadCommunicationNoticeCountResult(count: Int)
        fun getUnreadAppNoticeCountResult(count: Int)
        fun getUserHaveSignResult(hasSign: Boolean)
        fun getOnlineServiceLinkResult(link: String?)
    }

    interface Presenter {
        fun getUserBaseInfo()
        fun getUserStatisticsInfo(userId: String)
        fun saveSign()
        fun getUnreadCommunicationNoticeCount(fg: BaseFragment)
        fun getUnreadAppNoticeCount(fg: BaseFragment)
        fun getUserHaveSign(fg: BaseFragment)
        fun getOnlineServiceLink()
    }
}
