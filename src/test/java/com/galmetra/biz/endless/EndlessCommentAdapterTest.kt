/*
 * Binds EndlessCommentAdapter, holding two top-level comments, to a real RecyclerView inside a
 * bare Activity and checks the reply preview, the "view all" link and the fold toggle. Comment m1
 * carries five replies and m2 three. Idling the main looper lets layout bind both rows before
 * their views are read.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean
import com.galmetra.biz.endless.ui.adapter.EndlessCommentAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class EndlessCommentAdapterTest {

    @Test
    fun foldToggleAndViewAllCount() {
        // Reply 2 answers reply r1, while every other reply answers the top comment m1. This
        // difference changes how the preview text is built.
        val replies = (1..5).map {
            AllReplyListBean.ReplyListBean(
                commentId = "r$it", createUserName = "甲", replyCommentId = if (it == 2) "r1" else "m1",
                replyUserName = "乙", replyComment = "回复$it"
            )
        }
        // The first argument of AllReplyListBean is the total. With 5 the "view all" link shows
        // that count; with 3 the link stays hidden.
        val adapter = EndlessCommentAdapter(mutableListOf(
            CommentListBean("m1", comment = "评论", allReplyList = AllReplyListBean(5, replies.toMutableList())),
            CommentListBean("m2", comment = "评论", allReplyList = AllReplyListBean(3, replies.take(3).toMutableList()))
        ))
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(act).also {
            it.layoutManager = LinearLayoutManager(act)
            it.adapter = adapter
        }
        act.setContentView(rv)
        shadowOf(Looper.getMainLooper()).idle()
        fun row(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

        val viewAll = row(0).findViewById<TextView>(R.id.tvEndlessCommentItemReplyViewAll)
        assertEquals(View.VISIBLE, viewAll.visibility)
        assertEquals("查看全部5条回复", viewAll.text.toString())
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.tvEndlessCommentItemReplyViewAll).visibility)
        val inline = row(0).findViewById<RecyclerView>(R.id.rvEndlessCommentItemReply)
        // The inline preview holds only 3 entries, even though m1 carries 5 replies.
        assertEquals(3, inline.adapter!!.itemCount)
        val texts = (0..2).map { (inline.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
        // A reply to the comment renders as author and text. A reply to another reply also names
        // the user it answers.
        assertEquals(listOf("甲：回复1", "甲 回复 乙：回复2", "甲：回复3"), texts)

        val toggle = row(0).findViewById<CheckBox>(R.id.cbxEndlessCommentItemOpenRetract)
        val comment = row(0).findViewById<TextView>(R.id.tvEndlessCommentItem)
        // Checking the toggle lifts the comment's line limit to Int.MAX_VALUE; unchecking it
        // brings back the 2-line limit.
        toggle.isChecked = true
        assertEquals(Int.MAX_VALUE, comment.maxLines)
        toggle.isChecked = false
        assertEquals(2, comment.maxLines)
    }
}
