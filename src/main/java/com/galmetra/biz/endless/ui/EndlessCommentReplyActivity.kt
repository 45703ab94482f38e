/*
 * Shows the replies under one comment in pages, and lets the user post a reply or delete a
 * selected one. The opening screen passes contentId, commentId and the comment author's id through
 * start. initView reads them and wires the list and buttons, then startLoad requests the first
 * page. target holds the tapped reply: while it is set, a send is addressed to that reply and
 * delete removes it; while it is null, a send goes to the comment itself. Presenter callbacks
 * update the adapter and clear the selection.
 */
package com.galmetra.biz.endless.ui

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean
import com.galmetra.biz.endless.mvp.presenter.EndlessCommentReplyPresenter
import com.galmetra.biz.endless.ui.EndlessVideoActivity.Companion.REPLY
import com.galmetra.biz.endless.ui.adapter.EndlessCommentReplyAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.bean.PageBean

/**
 * 一条评论的全部回复，分页；点选一条回复后可回复或删除它，未选时回复这条评论
 */
class EndlessCommentReplyActivity : BaseMvpActivity<EndlessCommentReplyPresenter>(),
    EndlessCommentReplyContract.View {

    /**
     * One page state serves the first load and every More tap. Its pageNo decides whether a result
     * replaces or appends rows.
     */
    private val page = PageBean()
    private lateinit var contentId: String
    private lateinit var commentId: String
    /**
     * Nullable; used as the reply target user when no reply is selected.
     */
    private var commentUserId: String? = null
    private lateinit var adapter: EndlessCommentReplyAdapter
    private lateinit var etComment: EditText
    private lateinit var btnMore: Button
    /**
     * The reply chosen by tapping a row, or null. select keeps it and the input hint in step.
     */
    private var target: AllReplyListBean.ReplyListBean? = null

    override fun createPresenter() = EndlessCommentReplyPresenter()

    override fun layoutId() = R.layout.biz_endless_comment_reply_activity

    override fun initView() {
        setActTitle(getString(R.string.biz_endless_title_reply))
        // Missing extras fall back to empty strings, so requests still run, with empty ids.
        contentId = intent.getStringExtra(EXTRA_CONTENT_ID) ?: ""
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID) ?: ""
        commentUserId = intent.getStringExtra(EXTRA_COMMENT_USER_ID)
        adapter = EndlessCommentReplyAdapter(mutableListOf(), commentId)
        adapter.setOnItemClickListener { _, _, position -> select(adapter.getItem(position)) }
        findViewById<RecyclerView>(R.id.rvEndlessCommentReply).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        etComment = findViewById(R.id.etEndlessComment)
        btnMore = findViewById(R.id.btnEndlessMore)
        btnMore.setOnClickListener {
            // The page number goes up before the request. Because pageNo is then no longer 1, the
            // result handler appends the rows.
            page.pageNo++
            mPresenter.getMoreReplyCommentList(page, commentId)
        }
        findViewById<Button>(R.id.btnEndlessCommentSend).setOnClickListener {
            val text = etComment.text.toString().trim()
            val t = target
            // Input that is blank after trimming sends nothing. For a selected reply, the reply
            // user and reply comment come from that reply; otherwise they are the comment's author
            // and the comment. commentId is always the top comment's id.
            if (text.isNotEmpty()) mPresenter.saveComment(
                contentId, text, REPLY, commentId, t?.createUserId ?: commentUserId, t?.commentId ?: commentId
            )
        }
        findViewById<Button>(R.id.btnEndlessCommentDelete).setOnClickListener {
            // With no reply selected, delete does nothing.
            target?.let { mPresenter.deleteComment(it.commentId, REPLY) }
        }
    }

    override fun startLoad() {
        mPresenter.getMoreReplyCommentList(page, commentId)
    }

    private fun select(reply: AllReplyListBean.ReplyListBean?) {
        target = reply
        // A selected reply puts its createUserName into the reply hint, and null restores the
        // plain comment hint.
        etComment.hint = if (reply == null) getString(R.string.biz_endless_comment_hint)
        else getString(R.string.biz_endless_reply_hint, reply.createUserName)
    }

    override fun getMoreReplyCommentListResult(result: AllReplyListBean?) {
        val list = result?.replyList ?: mutableListOf()
        // A null result is treated as an empty page. Page 1 replaces the rows, and any later page
        // appends.
        if (page.pageNo == 1) adapter.setList(list) else adapter.addData(list)
        // With pageSize 10, a full page of 10 keeps More enabled, while a page of 7 disables it.
        btnMore.isEnabled = list.size >= page.pageSize
    }

    override fun saveCommentResult(reply: AllReplyListBean.ReplyListBean?) {
        // A saved reply is appended at the end of the list.
        reply?.let { adapter.addData(it) }
        etComment.setText("")
        // Clearing the selection resets the hint, so the next send goes to the comment.
        select(null)
    }

    override fun deleteCommentResult(commentId: String) {
        // The row is found by id, so an id that is not in the list leaves every row in place.
        val i = adapter.data.indexOfFirst { it.commentId == commentId }
        if (i >= 0) adapter.removeAt(i)
        select(null)
    }

    companion object {
        private const val EXTRA_CONTENT_ID = "contentId"
        private const val EXTRA_COMMENT_ID = "commentId"
        private const val EXTRA_COMMENT_USER_ID = "commentUserId"

        /**
         * commentUserId may be null, and it is stored as an extra as it is.
         */
        fun start(context: Context, contentId: String, commentId: String, commentUserId: String?) {
            context.startActivity(
                Intent(context, EndlessCommentReplyActivity::class.java)
                    .putExtra(EXTRA_CONTENT_ID, contentId)
                    .putExtra(EXTRA_COMMENT_ID, commentId)
                    .putExtra(EXTRA_COMMENT_USER_ID, commentUserId)
            )
        }
    }
}
