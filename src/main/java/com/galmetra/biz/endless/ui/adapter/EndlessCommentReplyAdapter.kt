/*
 * Builds full reply rows: avatar, author nickname and time, then the reply text. When the reply
 * answers another reply rather than the parent comment, the text starts with a blue "@name："
 * prefix. The parent comment id passed to the constructor is the only value used to make that
 * choice.
 */
package com.galmetra.biz.endless.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils

/**
 * 无限好文评论列表的回复列表adapter
 */
class EndlessCommentReplyAdapter(
    data: MutableList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>?,
    private val parentCommentId: String
) : BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, BaseViewHolder>(
    R.layout.biz_endless_comment_reply_item_layout,
    data
) {

    override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
        ImageLoaderUtils.loadImageCircle(
            context,
            holder.itemView.findViewById<ImageView>(R.id.ivEndlessCommentReplyItemAvatar),
            item.createUserPic,
            resId = R.drawable.ic_avatar_default
        )
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItemNickname).text = item.createUserName
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItemTime).text = item.replyBeforeTime
        val spannableString = SpannableStringBuilder()
        // Example: parent id "c1" and replyCommentId "r5" gives "@B：text"; replyCommentId "c1"
        // shows only the text.
        if (parentCommentId != item.replyCommentId) {
            spannableString.append(
                SpanUtils()
                    .append("@${item.replyUserName}")
                    .setForegroundColor(Color.parseColor("#194AA6"))
                    .append("：")
                    .setForegroundColor(Color.parseColor("#151515"))
                    .create()
            )
        }
        // The reply body is always appended last in dark text, after the optional prefix.
        spannableString.append(
            SpanUtils()
                .append(item.replyComment)
                .setForegroundColor(Color.parseColor("#151515"))
                .create()
        )
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentReplyItem).text = spannableString
    }

}
