/*
 * Runs the reply, user and search screens of the endless module against the mock backend from
 * EndlessTestSupport. Each test first stores per-endpoint bizResult JSON in replies and may change
 * it later to shape the next answer. It then drives the UI and uses waitUntil to wait for adapter
 * data or bound rows. The request bodies, read back with bodies(name), show what the screens sent.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.endless.ui.EndlessCommentReplyActivity
import com.galmetra.biz.endless.ui.EndlessSearchActivity
import com.galmetra.biz.endless.ui.EndlessUserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EndlessScreensTest : EndlessTestSupport() {

    /**
     * Reads the BaseQuickAdapter behind a RecyclerView so that tests can check its data list.
     */
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>

    @Test
    fun repliesListedWrittenAndDeleted() {
        // Reply r2 answers r1 and carries replyUserName, so its row text is prefixed with that
        // name after "@". Reply r1 answers m1 and carries author u2.
        replies["getMoreReplyCommentList"] = """{"replyTotal":2,"replyList":[
            {"commentId":"r1","replyCommentId":"m1","createUserId":"u2","replyComment":"一"},
            {"commentId":"r2","replyCommentId":"r1","replyUserName":"乙","replyComment":"二"}]}"""
        replies["saveComment"] = """{"commentId":"r3","replyCommentId":"r1","replyComment":"三"}"""
        val act = start(EndlessCommentReplyActivity::class.java, "contentId" to "v1", "commentId" to "m1", "commentUserId" to "u1")
        val rv = act.findViewById<RecyclerView>(R.id.rvEndlessCommentReply)
        // Waits for the second row, which means both replies are bound.
        waitUntil { rv.findViewHolderForAdapterPosition(1) != null }
        assertEquals("@乙：二", rv.findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.tvEndlessCommentReplyItem).text.toString())

        // 选中 r1 后回复它，再删除它
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        act.findViewById<EditText>(R.id.etEndlessComment).setText("三")
        act.findViewById<View>(R.id.btnEndlessCommentSend).performClick()
        // The saved reply is added to the list, taking it from 2 to 3 items.
        waitUntil { act.list(R.id.rvEndlessCommentReply).data.size == 3 }
        val saved = bodies("saveComment").single()
        assertTrue(saved, listOf("\"commentType\":\"2\"", "\"commentId\":\"m1\"", "\"replyUserId\":\"u2\"",
            "\"replyCommentId\":\"r1\"").all { saved.contains(it) })

        // Tapping row 0 again selects it for the delete button. The delete request names r1, and
        // the list drops back to 2.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        act.findViewById<View>(R.id.btnEndlessCommentDelete).performClick()
        waitUntil { act.list(R.id.rvEndlessCommentReply).data.size == 2 }
        assertTrue(bodies("deleteComment").single().contains("\"commentId\":\"r1\""))
    }

    @Test
    fun userPageByType() {
        replies["getUserVideoList"] = """{"list":[{"videoId":"a","likeCount":3}]}"""
        // The first load asks for type 1 together with the userId extra. Row 0 shows the likeCount
        // of the answer.
        val act = start(EndlessUserActivity::class.java, "userId" to "u1")
        val rv = act.findViewById<RecyclerView>(R.id.rvEndlessUserVideo)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("3", rv.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tvEndlessUserVideoItemAgreeCount).text.toString())

        // The reply is swapped before the liked checkbox is clicked, so the reload returns two
        // videos, and its request carries type 2.
        replies["getUserVideoList"] = """{"list":[{"videoId":"b"},{"videoId":"c"}]}"""
        act.findViewById<CheckBox>(R.id.cbxEndlessUserLiked).performClick()
        waitUntil { act.list(R.id.rvEndlessUserVideo).data.size == 2 }
        val sent = bodies("getUserVideoList")
        assertTrue(sent[0].contains("\"type\":1") && sent[0].contains("\"userId\":\"u1\""))
        assertTrue(sent[1].contains("\"type\":2"))
    }

    @Test
    fun searchWithAndWithoutVideoHits() {
        replies["getVideoList"] = """{"list":[{"videoId":"v1"}]}"""
        replies["getUserList"] = """{"list":[{"userId":"u1","userName":"张三"},{"userId":"u2"}]}"""
        val act = start(EndlessSearchActivity::class.java)
        val videos = act.list(R.id.rvEndlessSearchVideo)
        val users = act.list(R.id.rvEndlessSearchUser)
        fun search(q: String) {
            act.findViewById<EditText>(R.id.etEndlessSearch).setText(q)
            act.findViewById<View>(R.id.btnEndlessSearch).performClick()
        }
        // One search sends both the video and the user query. The replies give 1 video and 2
        // users.
        search("张")
        waitUntil { videos.data.size == 1 && users.data.size == 2 }

        // With no stored reply the dispatcher answers bizResult null, and the video list empties.
        // The user search still runs, with the new text as userName.
        replies.remove("getVideoList")
        search("李")
        waitUntil { videos.data.isEmpty() && bodies("getUserList").size == 2 }
        assertTrue(bodies("getUserList")[1].contains("\"userName\":\"李\""))
        waitUntil { users.data.size == 2 }

        // 视频搜索失败：提示并收起加载框
        replies["getVideoList"] = "1"
        search("王")
        waitUntil { toastText() != null && !shadowOf(act.application).latestPopupWindow.isShowing }
    }
}
