/*
 * Models a comment page as nested data classes. The page holds comments, each comment holds a
 * reply block, and each reply block holds a count and the replies themselves. Every field has a
 * default, so any level can be built with no arguments.
 */
package com.galmetra.biz.endless.mvp.model.bean

/**
 * 评论列表（一页）
 */
data class CommentInfoBean(
    val total: Int = 0,
    val commentList: MutableList<CommentListBean>? = null
) {

    /**
     * 一条评论，带前几条回复
     */
    data class CommentListBean(
        val commentId: String = "",
        val commentUserId: String? = null,
        val commentUserPic: String? = null,
        val commentUserName: String? = null,
        val beforeTime: String? = null,
        val comment: String? = null,
        val allReplyList: AllReplyListBean = AllReplyListBean()
    ) {

        /**
         * replyTotal is the only var in these classes. replyList is mutable, so replies can be
         * added or removed in place.
         */
        data class AllReplyListBean(
            var replyTotal: Int = 0,
            val replyList: MutableList<ReplyListBean> = mutableListOf()
        ) {

            /**
             * 一条回复：commentId 是回复自己的 id，replyCommentId 是被回复的评论或回复
             */
            data class ReplyListBean(
                val commentId: String = "",
                val createUserId: String? = null,
                val createUserName: String = "",
                val createUserPic: String? = null,
                val replyCommentId: String? = null,
                val replyUserName: String = "",
                val replyComment: String = "",
                val replyBeforeTime: String? = null
            )
        }
    }
}
