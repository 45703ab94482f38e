/*
 * Backs the mine home screen: loads base user info, statistics and an online service link, saves a
 * sign-in, and asks another component for unread counts and sign-in state. Model requests are Rx
 * streams built by a lazily created model, with each disposable registered through
 * addSubscription. The component calls go through the CC router to the biz_mine_provide component,
 * are cancelled when the given fragment is destroyed and call back on the main thread. Every
 * result reaches the view by a safe call on mRootView, so it is dropped when no view is attached.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.billy.cc.core.component.CC
import com.galmetra.biz.mine.mvp.contract.MineIndexContract
import com.galmetra.biz.mine.mvp.model.MineIndexModel
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.BaseFragment
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * 我的模块主页:
 * presenter
 */
class MineIndexPresenter : BasePresenter<MineIndexContract.View>(), MineIndexContract.Presenter {

    /**
     * model
     */
    private val mineIndexModel: MineIndexModel by lazy {
        MineIndexModel()
    }

    override fun getUserBaseInfo() {
        val disposable = mineIndexModel.getUserBaseInfo()
            .subscribe { response: BaseResponse<UserInfoBean> ->
                mRootView?.getUserBaseInfoResult(response.bizResult)
            }

        addSubscription(disposable)
    }

    override fun getUserStatisticsInfo(userId:String) {
        // The userId is forwarded as given, and only bizResult reaches the view.
        val disposable = mineIndexModel.getUserStatisticsInfo(userId)
            .subscribe { response: BaseResponse<UserStatisticsBean> ->
                mRootView?.getUserStatisticsInfoResult(response.bizResult)
            }

        addSubscription(disposable)
    }

    override fun saveSign() {
        // This stream emits a SignInInfoBean directly, not a BaseResponse. Loading is shown on
        // subscribe, and doFinally hides it after success, error or disposal. Errors are turned
        // into text by ExceptionHandle.handleMessage and shown as a toast.
        val disposable = mineIndexModel.saveSign()
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({ result: SignInInfoBean ->
                mRootView?.saveSignResult(result)
            }, { error: Throwable ->
                mRootView?.showToast(ExceptionHandle.handleMessage(error))
            })

        addSubscription(disposable)
    }

    override fun getUnreadCommunicationNoticeCount(fg: BaseFragment) {
        // The result is not checked with isSuccess, so the data item goes to the view as is, or 0
        // when the result holds no unnamed item.
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_unread_communication_notice_count_provide")
            .cancelOnDestroyWith(fg)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                mRootView?.getUnreadCommunicationNoticeCountResult(result.getDataItemWithNoKey(0))
            }
    }

    override fun getUnreadAppNoticeCount(fg: BaseFragment) {
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_unread_app_notice_count_provide")
            .cancelOnDestroyWith(fg)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    // The default 0 stands in when the successful result carries no unnamed data
                    // item.
                    mRootView?.getUnreadAppNoticeCountResult(result.getDataItemWithNoKey(0))
                } else {
                    // On failure the CC error message is shown instead of a count.
                    mRootView?.showMessage(result.errorMessage)
                }
            }
    }

    override fun getUserHaveSign(fg:BaseFragment) {
        CC.obtainBuilder("biz_mine_provide")
            .setActionName("mine_have_sign_provide")
            .cancelOnDestroyWith(fg)
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                if (result.isSuccess) {
                    // The default false is reported when the result holds no unnamed item.
                    mRootView?.getUserHaveSignResult(result.getDataItemWithNoKey(false))
                } else {
                    mRootView?.showMessage(result.errorMessage)
                }
            }
    }

    override fun getOnlineServiceLink() {
        // Loading brackets the request as in saveSign, and only the bizResult string is passed to
        // the view.
        val disposable = mineIndexModel.getOnlineService()
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe { response: BaseResponse<String> ->
                mRootView?.getOnlineServiceLinkResult(response.bizResult)
            }

        addSubscription(disposable)
    }
}
