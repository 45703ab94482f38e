/*
 * Drives the comment-reply screen. Each method starts one request through a shared
 * EndlessVideoModel, registers it with addSubscription and sends the outcome to the attached view.
 * All three follow the same pattern: show loading on subscribe, hide it in doFinally, and turn any
 * error into a toast through ExceptionHandle. Every view call uses a safe call, so a result that
 * arrives while mRootView is null is skipped.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.EndlessVideoModel
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ExceptionHandle

import io.reactivex.rxjava3.functions.Consumer

/**
 * @Description: 评论回复
 */
class EndlessCommentReplyPresenter : BasePresenter<EndlessCommentReplyContract.View>(),
        EndlessCommentReplyContract.Presenter {

    /**
     * One model instance serves all three requests for the life of the presenter.
     */
    private val model = EndlessVideoModel()

    /**
     * The nullable commentId, replyUserId and replyCommentId go to the model unchanged. The
     * presenter does not check which combination of them is set.
     */
    override fun saveComment(
            contentId: String,
            comment: String,
            commentType: String,
            commentId: String?,
            replyUserId: String?,
            replyCommentId: String?) {
        // addSubscription hands the disposable to BasePresenter instead of discarding it.
        addSubscription(model.saveComment(contentId, comment, commentType, commentId, replyUserId, replyCommentId)
                .doOnSubscribe {
                    mRootView?.showLoading()
                }.doFinally {
                    // doFinally runs after either the success or the error consumer, so loading is
                    // dismissed on both paths.
                    mRootView?.dismissLoading()
                }.subscribe(Consumer<BaseResponse<Any>> { t: BaseResponse<Any> ->
                    // The saved reply comes back as an untyped object; convert it via JSON
                    mRootView?.saveCommentResult(GsonUtils.fromJson(GsonUtils.toJson(t.bizResult), CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean::class.java))
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }

    /**
     * On success the view gets back the same commentId that was passed in, because the response is
     * typed Void and carries no body to report.
     */
    override fun deleteComment(commentId: String, commentType: String) {
        addSubscription(model.deleteComment(commentId, commentType)
                .doOnSubscribe {
                    mRootView?.showLoading()
                }.doFinally {
                    mRootView?.dismissLoading()
                }.subscribe(Consumer<BaseResponse<Void>> { t: BaseResponse<Void> ->
                    mRootView?.deleteCommentResult(commentId)
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }

    /**
     * The page's AllReplyListBean is passed on as bizResult without unwrapping or null checks.
     */
    override fun getMoreReplyCommentList(pageBean: PageBean, commentId: String) {
        addSubscription(model.getMoreReplyCommentList(pageBean, commentId)
                .doOnSubscribe {
                    mRootView?.showLoading()
                }.doFinally {
                    mRootView?.dismissLoading()
                }.subscribe(Consumer { t: BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean> ->
                    mRootView?.getMoreReplyCommentListResult(t.bizResult)
                }, Consumer { t: Throwable ->
                    mRootView?.showToast(Message = ExceptionHandle.handleMessage(t))
                }))
    }
}
