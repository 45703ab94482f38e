/*
 * Drives the self-feed screen. Each method takes an Rx stream from SelfFeedModel, shows the
 * loading indicator when it is subscribed and hides it in doFinally, then passes a success to a
 * matching callback on the view. Every error path shows a message from ExceptionHandle as a toast.
 * It then stops the pull-to-refresh animation by finding smart_refresh_layout on the view, so the
 * view must be a SelfFeedsActivity. Each subscription is handed to BasePresenter through
 * addSubscription.
 */
package com.galmetra.biz.community.mvp.presenter

import android.content.Context

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.SelfFeedContract
import com.galmetra.biz.community.mvp.model.SelfFeedModel
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.ui.SelfFeedsActivity
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class SelfFeedPresenter : BasePresenter<SelfFeedContract.View>(), SelfFeedContract.Presenter {

    /**
     * One model instance per presenter, shared by all five requests.
     */
    private val selfFeedModel = SelfFeedModel()
    /**
     * The refresh flag is not used here; it is passed unchanged to responseSelfFeedSuccess so the
     * view knows which kind of load the result answers.
     */
    override fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean) {

        val disposable = selfFeedModel.requestSelfFeed(requestSelfFeedBean)
            .doOnSubscribe {
                // The safe calls on mRootView skip the view update when no view is attached.
                mRootView?.showLoading()
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the indicator is hidden on
                // every exit.
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.responseSelfFeedSuccess(it, refresh)
            }, {
                // Without finishRefresh, the pull-to-refresh spinner would keep running after a
                // failed request.
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as SelfFeedsActivity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })

        addSubscription(disposable)
    }

    override fun deleteAll() {
        val disposable = selfFeedModel.deleteAll()
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.deleteAllSuccess()
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as SelfFeedsActivity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })
        addSubscription(disposable)

    }

    /**
     * position is not sent to the model; it is only handed back to deleteSingleItemSuccess so the
     * view knows which item the success refers to.
     */
    override fun deleteSingleItem(commentId: String?, position: Int) {
        val disposable = selfFeedModel.deleteSingleItem(commentId)
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.deleteSingleItemSuccess(position)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as SelfFeedsActivity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })

        addSubscription(disposable)

    }

    /**
     * context and from play no part in the request; they are carried through to getToDetailSuccess
     * along with the loaded detail.
     */
    override fun getToDetail(commentId: String?, context: Context, from: String) {
        val disposable = selfFeedModel.getColleagueDetail(commentId)
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.getToDetailSuccess(it, context, from)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as SelfFeedsActivity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })
        addSubscription(disposable)
    }

    /**
     * Follows the same flow as requestSelfFeed but fetches the system feed and answers through
     * responseSystemFeed.
     */
    override fun requestSystemFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean) {
        val disposable = selfFeedModel.requestSystemFeed(requestSelfFeedBean)
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.responseSystemFeed(it, refresh)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
                (mRootView as SelfFeedsActivity).findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            })

        addSubscription(disposable)
    }

}
