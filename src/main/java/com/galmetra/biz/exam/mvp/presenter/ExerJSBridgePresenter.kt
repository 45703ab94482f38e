/*
 * Submits an exercise answer through a lazily created model and reports back to the attached view.
 * A loading indicator is shown around the request, and then the view gets either the response's
 * business result or a handled error message as a toast.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExerJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExerJSBridgeModel
import com.galmetra.biz.exam.mvp.model.bean.ExamPagerBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * desc: 考试管理器Presenter
 */
class ExerJSBridgePresenter : BasePresenter<ExerJSBridgeContract.View>(), ExerJSBridgeContract.Presenter {
    private val exerJSBridgeModel by lazy { ExerJSBridgeModel() }

    /**
     * 提交答案
     */
    override fun submitExerAnswer(exerInfo: Any) {
        // Loading is shown when the request is subscribed and hidden in doFinally, which runs
        // after success and after error alike.
        val disposable = exerJSBridgeModel.submitExer(exerInfo)
            .doOnSubscribe {
                mRootView?.showLoading()
            }
            .doFinally {
                mRootView?.dismissLoading()
            }
            .subscribe({
                mRootView?.showExerAnswerResult(it.bizResult)
            }, {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            })
        addSubscription(disposable)
    }
}
