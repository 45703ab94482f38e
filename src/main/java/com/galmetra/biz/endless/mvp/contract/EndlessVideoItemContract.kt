/*
 * Pairs one video's action area with its presenter. The presenter counts and cancels likes,
 * collections and shares, pages, posts and deletes comments, and checks access to the linked
 * course.
 */
package com.galmetra.biz.endless.mvp.contract

import android.app.Activity
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 单个视频的点赞、收藏、分享、评论与关联课程
 */
interface EndlessVideoItemContract {

    interface View : IBaseView {
        /**
         * result is one page of comments and may be null.
         */
        fun getCommentListResult(result: CommentInfoBean?)

        /** bizResultJson：新评论（CommentListBean）或新回复（ReplyListBean）的 JSON */
        fun saveCommentResult(commentType: String, commentId: String?, bizResultJson: String)

        fun deleteCommentResult(commentId: String)

        /**
         * Takes the four fields of CourseAuthBean one by one; any of them may be null.
         */
        fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?, courseStandard: String?)
    }

    interface Presenter {
        /** type：1 点赞，2 收藏，3 分享 */
        fun countAgreeCollectionShare(type: Int, videoId: String)

        fun cancelCollectionOrAgree(type: Int, videoId: String)

        fun getCommentList(pageBean: PageBean, contentId: String)

        fun saveComment(
            contentId: String, comment: String, commentType: String,
            commentId: String?, replyUserId: String?, replyCommentId: String?
        )

        /**
         * commentType tells the server which kind of comment the id refers to.
         */
        fun deleteComment(commentId: String, commentType: String)

        /**
         * resourceId may be null, and an Activity is passed along with it.
         */
        fun checkCourseHasAuth(resourceId: String?, act: Activity)
    }
}
