/*
 * Pairs the view and presenter of the reply screen for one comment. The presenter posts, deletes
 * and pages replies, and the view receives each outcome.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 一条评论的全部回复
 */
interface EndlessCommentReplyContract {

    interface View : IBaseView {
        /**
         * reply may be null. EndlessCommentReplyActivity then only clears the input.
         */
        fun saveCommentResult(reply: AllReplyListBean.ReplyListBean?)

        fun deleteCommentResult(commentId: String)

        /**
         * result may be null, and the activity treats that as an empty page.
         */
        fun getMoreReplyCommentListResult(result: AllReplyListBean?)
    }

    interface Presenter {
        fun saveComment(
            contentId: String, comment: String, commentType: String,
            commentId: String?, replyUserId: String?, replyCommentId: String?
        )

        fun deleteComment(commentId: String, commentType: String)

        fun getMoreReplyCommentList(pageBean: PageBean, commentId: String)
    }
}
