/*
 * Binds each comment row: avatar, nickname, time and text, plus a check box that expands or
 * collapses the text when it is cut off. Below the text, a nested list built with
 * CommentReplyAdapter shows at most three replies, and a "view all" label with the total count
 * appears only when there are more than three. Clicks on the comment text and the "view all" label
 * go through the base adapter's child-click mechanism. A click on a reply is forwarded through
 * OnCommentReplyClickListener together with the parent comment id.
 */
package com.galmetra.biz.endless.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 无限好文评论列表的adapter
 */
class EndlessCommentAdapter(data: MutableList<CommentInfoBean.CommentListBean>) :
    BaseQuickAdapter<CommentInfoBean.CommentListBean, BaseViewHolder>(R.layout.biz_endless_comment_item_layout, data) {

    /**
     * Read only when a reply is clicked, so it can be set at any time; while it is null, reply
     * clicks do nothing.
     */
    private var onCommentReplyClickListener: OnCommentReplyClickListener? = null

    init {
        // Only these two views raise the base adapter's child-click callback, which is handled by
        // whoever registers it on this adapter.
        addChildClickViewIds(R.id.tvEndlessCommentItem, R.id.tvEndlessCommentItemReplyViewAll)
    }

    fun setOnCommentReplyClickListener(onCommentReplyClickListener: OnCommentReplyClickListener) {
        this.onCommentReplyClickListener = onCommentReplyClickListener
    }

    override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean) {
        ImageLoaderUtils.loadImageCircle(
            context,
            holder.itemView.findViewById<ImageView>(R.id.ivEndlessCommentItemAvatar),
            item.commentUserPic,
            resId = R.drawable.ic_avatar_default
        )
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemNickname).text = item.commentUserName
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemTime).text = item.beforeTime
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).text = item.comment
        // Rows are recycled, so the tag is reset on every bind. This lets the listener below reach
        // the comment text of the current row without capturing the holder.
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).tag =
            holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem)
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract)
            .setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView?.tag is TextView) {
                val mViewEllipsized = buttonView.tag as TextView
                // Checked means expanded with no line limit; unchecked collapses the text to two
                // lines.
                mViewEllipsized.maxLines = if (isChecked) Integer.MAX_VALUE else 2
            }
        }
        // The listener is attached first so that resetting a recycled, checked box collapses the
        // text back to two lines. If the box was already unchecked, no callback fires.
        holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).isChecked = false
        // Posted so the check runs after the text has been laid out, because before layout the
        // TextView may have no Layout to query.
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).post {
            try {
                val layout = holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).layout
                // The last shown line has an ellipsis count above zero only when text was cut. For
                // example, a comment needing five lines shown in two gives lineCount 2, line index
                // 1 is truncated, and the toggle becomes visible.
                val isEllipsized = layout.getEllipsisCount(
                    holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItem).lineCount - 1
                ) > 0
                holder.itemView.findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract).visibility =
                    if (isEllipsized) View.VISIBLE else View.GONE
            } catch (e: Exception) {
                // If the check fails, the toggle keeps whatever visibility it had before.
                e.printStackTrace()
            }
        }
        // 回复列表
        holder.itemView.findViewById<RecyclerView>(R.id.rvEndlessCommentItemReply).layoutManager =
            LinearLayoutManager(context)
        // Example: 5 replies gives subList(0, 3), a view of the first three backed by the bean's
        // own list; 3 or fewer replies are passed as they are.
        val replyList =
            if (item.allReplyList.replyList.size > 3) item.allReplyList.replyList
                .subList(0, 3) else item.allReplyList.replyList
        // A new nested adapter is created on every bind and carries this comment's id, so reply
        // rows can tell direct replies from replies to other replies.
        val commentReplyAdapter = CommentReplyAdapter(replyList, item.commentId)
        commentReplyAdapter.setOnItemClickListener { adapter, _, position ->
            if (ObjectUtils.isNotEmpty(onCommentReplyClickListener)) {
                (adapter as CommentReplyAdapter).getItem(position)?.let {
                    // The clicked reply and the id of the comment it sits under are handed to the
                    // listener.
                    onCommentReplyClickListener?.onCommentReplyClick(adapter.parentCommentId, it)
                }
            }
        }
        holder.itemView.findViewById<RecyclerView>(R.id.rvEndlessCommentItemReply).adapter = commentReplyAdapter
        // Decided by replyTotal, not by the loaded list size. Example: replyTotal 7 shows the
        // label with 7 in its text, while only three replies are listed.
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemReplyViewAll).visibility =
            if (item.allReplyList.replyTotal <= 3) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvEndlessCommentItemReplyViewAll).text =
            ResUtils.getString(R.string.biz_endless_comment_reply_view_all_with_count, item.allReplyList.replyTotal)
    }

    /**
     * Compact one-line reply for the preview under a comment: the author's name in blue, an
     * optional reply target, then the reply text.
     */
    class CommentReplyAdapter(
        data: MutableList<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean>?,
        val parentCommentId: String
    ) : BaseQuickAdapter<CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean, BaseViewHolder>(
        R.layout.biz_endless_comment_simple_reply_item_layout,
        data
    ) {

        override fun convert(holder: BaseViewHolder, item: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean) {
            val tvCommentReplyItem = holder.itemView.findViewById<TextView>(R.id.tvCommentReplyItem)
            val spannableString = SpannableStringBuilder()
            spannableString.append(
                SpanUtils().append(item.createUserName)
                    .setForegroundColor(Color.parseColor("#194AA6"))
                    .create()
            )
            // A replyCommentId other than the parent comment's id means the reply answers another
            // reply. In that case " 回复 " and that user's name are inserted, as in "A 回复 B：text".
            if (parentCommentId != item.replyCommentId) {
                spannableString.append(
                    SpanUtils()
                        .append(" 回复 ")
                        .setForegroundColor(Color.parseColor("#151515"))
                        .append(item.replyUserName)
                        .setForegroundColor(Color.parseColor("#194AA6"))
                        .create()
                )
            }
            spannableString.append(
                SpanUtils()
                    .append("：${item.replyComment}")
                    .setForegroundColor(Color.parseColor("#151515"))
                    .create()
            )
            tvCommentReplyItem.text = spannableString
        }
    }

    /**
     * Implemented by the screen hosting the list to react when one of the preview replies is
     * tapped.
     */
    interface OnCommentReplyClickListener {

        fun onCommentReplyClick(
            parentCommentId: String, replyBean: CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean
        )
    }
}
