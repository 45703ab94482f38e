/*
 * Presenter for one item in an endless video feed, connecting that item's view to
 * EndlessVideoModel and to a separate component reached through CC. Counting likes, collections or
 * shares, and cancelling them, are sent without telling the view anything. Loading, saving and
 * deleting comments show a loading indicator and return either the result or an error toast to the
 * view. The course-authorization check goes through a CC component call rather than the model.
 * Every Rx disposable is handed to addSubscription, and every view callback goes through the
 * nullable mRootView, so it is skipped when no view is attached.
 */
package com.galmetra.biz.endless.mvp.presenter

import android.app.Activity

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.exception.ExceptionHandle

class EndlessVideoItemPresenter : BasePresenter<EndlessVideoItemContract.View>(),
    EndlessVideoItemContract.Presenter {

    /**
     * All of this presenter's network calls share this single model instance.
     */
    private val model = EndlessVideoModel()

    override fun countAgreeCollectionShare(type: Int, videoId: String) {
        // The empty success and error handlers discard the outcome, so neither a result nor a
        // failure reaches the view; the error handler also keeps RxJava from treating the error as
        // unhandled.
        val disposable = model.countAgreeCollectionShare(type, videoId)
            .subscribe({}, {})
        addSubscription(disposable)
    }

    override fun cancelCollectionOrAgree(type: Int, videoId: String) {
        // This works the same way as countAgreeCollectionShare: nothing is reported back to the
        // view.
        val disposable = model.cancelCollectionOrAgree(type, videoId)
            .subscribe({}, {})
        addSubscription(disposable)
    }

    override fun getCommentList(pageBean: PageBean, contentId: String) {
        // doOnSubscribe shows the loader when the request starts, and doFinally hides it on
        // success, error or disposal, so the indicator never stays on screen.
        val disposable = model.getCommentList(pageBean, contentId)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                // Only the bizResult part of the response is passed on.
                mRootView?.getCommentListResult(it.bizResult)
            }) {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }
        addSubscription(disposable)
    }

    override fun saveComment(
        contentId: String,
        comment: String,
        commentType: String,
        commentId: String?,
        replyUserId: String?,
        replyCommentId: String?
    ) {
        // The nullable ids are passed to the model unchanged.
        val disposable = model.saveComment(
            contentId, comment, commentType, commentId, replyUserId, replyCommentId
        ).doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                // The saved result is turned into a JSON string with GsonUtils, and commentType
                // and commentId are sent with it so the view can work out where the new comment
                // belongs.
                mRootView?.saveCommentResult(commentType, commentId, GsonUtils.toJson(it.bizResult))
            }) {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }
        addSubscription(disposable)
    }

    override fun deleteComment(commentId: String, commentType: String) {
        val disposable = model.deleteComment(commentId, commentType)
            .doOnSubscribe { mRootView?.showLoading() }
            .doFinally { mRootView?.dismissLoading() }
            .subscribe({
                // On success the view gets back the id it asked to delete, not any data from the
                // response.
                mRootView?.deleteCommentResult(commentId)
            }) {
                mRootView?.showToast(ExceptionHandle.handleMessage(it))
            }
        addSubscription(disposable)
    }

    /**
     * cancelOnDestroyWith ties the call to the activity's lifecycle, and the callback runs on the
     * main thread; this call is not registered through addSubscription.
     */
    override fun checkCourseHasAuth(resourceId: String?, act: Activity) {
        CC.obtainBuilder("biz_endless_provide")
            .setActionName("endless_check_course_has_auth_provide")
            .cancelOnDestroyWith(act)
            .addParam("endless_course_resourceId", resourceId)
            .build()
            .callAsyncCallbackOnMainThread(object : IComponentCallback {
                // The four items are read by key and forwarded as they are; result.isSuccess is
                // not checked here.
                override fun onResult(cc: CC, result: CCResult) {
                    //权限
                    val hasAuth =
                        result.getDataItem<Boolean>("checkCourseHasAuth_hasAuth")
                    //协议
                    val protocol =
                        result.getDataItem<String>("checkCourseHasAuth_protocol")
                    //权限说明
                    val authCause =
                        result.getDataItem<String>("checkCourseHasAuth_authCause")
                    //课程标准
                    val courseStandard =
                        result.getDataItem<String>("checkCourseHasAuth_courseStandard")

                    mRootView?.checkCourseHasAuthResult(
                        hasAuth,
                        protocol,
                        authCause,
                        courseStandard
                    )
                }
            })
    }

}
