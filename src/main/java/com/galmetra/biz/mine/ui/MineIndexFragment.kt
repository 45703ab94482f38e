package com.galmetra.biz.mine.ui

import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.biz.mine.mvp.presenter.MineIndexPresenter
import com.galmetra.lib.base.R
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.intent2TbcWeb
import kotlinx.android.synthetic.main.mine_fragment_index.*

/**
 * 我的模块主页: 用户信息, 学习统计, 未读数, 签到, 在线客服
 */
class MineIndexFragment : BaseMvpFragment<MineIndexPresenter>(), MineIndexContract.View {

    override fun createPresenter() = MineIndexPresenter()

    override fun layoutId() = R.layout.mine_fragment_index

    override fun initView() {
        btnMineSign.setOnClickListener { mPresenter.saveSign() }
        btnMineOnlineService.setOnClickListener { mPresenter.getOnlineServiceLink() }
    }

    override fun startLoad() {
        mPresenter.getUserBaseInfo()
        mPresenter.getUnreadCommunicationNoticeCount(this)
        mPresenter.getUnreadAppNoticeCount(this)
        mPresenter.getUserHaveSign(this)
    }

    /**
     * 拿到用户信息后再取其学习统计
     */
    override fun getUserBaseInfoResult(info: UserInfoBean?) {
        info ?: return
        tvMineUserInfo.text = getString(R.string.mine_user_info, info.wxNickName.orEmpty(), info.userId.orEmpty())
        info.userId?.let { mPresenter.getUserStatisticsInfo(it) }
    }

    override fun getUserStatisticsInfoResult(statistics: UserStatisticsBean?) {
        statistics ?: return
        tvMineStatistics.text = getString(R.string.mine_statistics, statistics.courseCount, statistics.studyMinutes)
    }

    override fun saveSignResult(result: SignInInfoBean) {
        showToast(getString(R.string.mine_sign_success, result.signDays))
        getUserHaveSignResult(true)
    }

    override fun getUnreadCommunicationNoticeCountResult(count: Int) {
        tvMineCommunicationCount.text = getString(R.string.mine_communication_count, count)
    }

    override fun getUnreadAppNoticeCountResult(count: Int) {
        tvMineAppNoticeCount.text = getString(R.string.mine_app_notice_count, count)
    }

    override fun getUserHaveSignResult(hasSign: Boolean) {
        btnMineSign.isEnabled = !hasSign
        btnMineSign.setText(if (hasSign) R.string.mine_signed else R.string.mine_sign)
    }

    override fun getOnlineServiceLinkResult(link: String?) {
        if (link.isNullOrEmpty()) {
            showToast(R.string.mine_online_service_none)
        } else {
            intent2TbcWeb(mContext, getString(R.string.mine_online_service), link, null)
        }
    }
}
