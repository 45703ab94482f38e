/*
 * Checks how SelfFeedAdapter binds one row of each kind: a plain comment, an AGREE entry, a
 * comment that failed review, shares of two resource types, and a status with no pictures. Holders
 * are created and bound by hand, without layout, so each row's views can be read directly. The
 * last step rebinds one holder to another position.
 */
package com.galmetra.biz.community

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.ColleagueShare
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelfFeedAdapterTest {

    @Test
    fun rowsFollowTypeReviewAndShare() {
        val comment = ColleagueComment().apply { commentType = "COMMENT"; content = "写得好"; nickName = "张三"; dateString = "昨天"; messageContent = "原文" }
        // An AGREE row shows no text, only an icon in the left compound-drawable slot.
        val agree = ColleagueComment().apply { commentType = "AGREE"; content = "不显示" }
        // statusType 3 with violationType 2 turns the content into the review-failure message
        // built from violationContent, and the name shown is userName rather than nickName.
        val failed = ColleagueComment().apply { commentType = "COMMENT"; content = "x"; nickName = "张三"; statusType = 3; violationType = 2; violationContent = "abc"; userName = "李四" }
        // A live_mobile share shows its picture with a play button and hides the message text.
        val live = ColleagueComment().apply { imColleagueShare = ColleagueShare().apply { resourceType = "live_mobile" } }
        val bill = ColleagueComment().apply { imColleagueShare = ColleagueShare().apply { resourceType = "STUDY_BILL" } }
        // With an empty picture list, the row shows messageContent as its text.
        val noPicture = ColleagueComment().apply { statusId = "s1"; pictures = listOf(); messageContent = "无图" }
        // An AppCompat theme lets row layouts that use AppCompat attributes inflate.
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat)
        val list = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
        val adapter = SelfFeedAdapter(mutableListOf(comment, agree, failed, live, bill, noPicture))
        list.adapter = adapter
        // One holder per position, each created for that position's view type and bound once.
        val holders = (0..5).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) } }
        val rows = holders.map { it.itemView }
        fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

        assertEquals("写得好", text(rows[0], R.id.tvUserContent))
        // Comment text is capped at three lines.
        assertEquals(3, rows[0].findViewById<TextView>(R.id.tvUserContent).maxLines)
        assertEquals("张三 昨天", text(rows[0], R.id.tvUserName) + " " + text(rows[0], R.id.tvDateTime))
        assertEquals("原文", text(rows[0], R.id.tvMessageContent))
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.ivContentPic).visibility)

        assertEquals("", text(rows[1], R.id.tvUserContent))
        assertNotNull(rows[1].findViewById<TextView>(R.id.tvUserContent).compoundDrawables[0])

        assertEquals("审核未通过。 文字内容不合规 (abc )", text(rows[2], R.id.tvUserContent))
        assertEquals("李四", text(rows[2], R.id.tvUserName))

        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.ivContentPic).visibility)
        assertEquals(View.VISIBLE, rows[3].findViewById<View>(R.id.ivPlayButton).visibility)
        assertEquals(View.GONE, rows[3].findViewById<View>(R.id.tvMessageContent).visibility)
        assertEquals(View.VISIBLE, rows[4].findViewById<View>(R.id.ivContentPic).visibility)
        assertEquals("无图", text(rows[5], R.id.tvMessageContent))

        // 点赞行复用给评论：图标不留
        adapter.bindViewHolder(holders[1], 0)
        assertNull(rows[1].findViewById<TextView>(R.id.tvUserContent).compoundDrawables[0])
    }
}
