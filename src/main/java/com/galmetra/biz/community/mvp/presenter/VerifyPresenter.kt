/*
 * Loads the feed for the review screen. VerifyModel's stream shows the loading indicator when it
 * is subscribed and hides it in doFinally on every exit. Results are passed to responseSelfFeed
 * together with the unchanged refresh flag.
 */
package com.galmetra.biz.community.mvp.presenter

import android.app.Activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.VerifyContract
import com.galmetra.biz.community.mvp.model.VerifyModel
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 *  Description  :  审核页面
 */
class VerifyPresenter : BasePresenter<VerifyContract.View>(), VerifyContract.Presenter {

    private val verifyModel = VerifyModel()
    override fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean) {
        val disposable = verifyModel.requestSelfFeed(requestSelfFeedBean)
            .doOnSubscribe {
                mRootView?.showLoading()
            }.doFinally {
                mRootView?.dismissLoading()
            }.subscribe({
                mRootView?.responseSelfFeed(it, refresh)
            }, {
                // On failure the view is cast to Activity to find smart_refresh_layout and stop
                // its refresh animation, so the view must be an Activity that holds that layout.
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as Activity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })

        addSubscription(disposable)
    }
}
