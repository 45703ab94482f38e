/*
 * Loads a page of a user's videos through EndlessUserModel. It shows loading around the request
 * and returns the result to the view together with the type it was requested with. Errors become
 * toasts through ExceptionHandle.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.biz.endless.mvp.contract.EndlessUserContract
import com.galmetra.biz.endless.mvp.model.EndlessUserModel
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.rxjava3.functions.Consumer

/**
 * @Description: 用户
 */
class EndlessUserPresenter : BasePresenter<EndlessUserContract.View>(),
        EndlessUserContract.Presenter {

    private val model = EndlessUserModel()

    /**
     * type is sent to the model and also echoed to getUserVideoListResult, so the view receives
     * the same value the request used.
     */
    override fun getUserVideoList(pageBean: PageBean, type: Int, userId: String) {
        addSubscription(model.getUserVideoList(pageBean, type, userId)
                .doOnSubscribe {
                    mRootView?.showLoading()
                }.doFinally {
                    // Runs after success, error or disposal, so loading is dismissed however the
                    // request ends.
                    mRootView?.dismissLoading()
                }.subscribe(Consumer<BaseResponse<UserVideoListBean>> { t: BaseResponse<UserVideoListBean> ->
                    mRootView?.getUserVideoListResult(type, t.bizResult)
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }
}
