/*
 * Presenter for the endless video list. It loads pages of video info and single videos by id,
 * showing a loading indicator while a request runs and a toast if it fails, and it records watch
 * time in the background. Each disposable is handed to addSubscription.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessVideoContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

class EndlessVideoPresenter : BasePresenter<EndlessVideoContract.View>(),
    EndlessVideoContract.Presenter {

    private val model = EndlessVideoModel()

    override fun getVideoInfoList(pageBean: PageBean) {
        val disposable = model.getVideoInfoList(pageBean)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                // The list result passes on only bizResult.
                mRootView?.getVideoInfoListResult(it.bizResult)
            }) {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }
        addSubscription(disposable)
    }

    override fun getVideoInfoById(videoId: String) {
        val disposable = model.getVideoInfoById(videoId)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                // This passes the whole response, not bizResult, unlike the list call.
                mRootView?.getVideoInfoByIdResult(it)
            }) {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }
        addSubscription(disposable)
    }

    override fun saveVideoViewedAndTime(time: Int, videoId: String) {
        // Saving watch time shows no loader and sends no result to the view.
        val disposable = model.saveVideoViewedAndTime(time, videoId)
            .subscribe()
        addSubscription(disposable)
    }

}
