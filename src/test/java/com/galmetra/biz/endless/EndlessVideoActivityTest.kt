/*
 * Drives EndlessVideoActivity against the mock backend from EndlessTestSupport. The first test
 * covers a first page merged with a shared video opened by id, and how playback hands over on
 * scroll with a viewed-time report. The second covers writing and deleting comments and the
 * course-auth check. The third calls the biz_endless_provide component for its auth fields. Each
 * test preloads replies, acts through views or CC, waits with waitUntil, and checks request bodies
 * recorded per endpoint.
 */
package com.galmetra.biz.endless

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.biz.endless.ui.EndlessVideoActivity
import com.galmetra.biz.endless.ui.adapter.EndlessCommentAdapter
import com.galmetra.biz.endless.ui.adapter.EndlessVideoAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class EndlessVideoActivityTest : EndlessTestSupport() {

    @Test
    fun firstPageAndSharedVideoById() {
        replies["getVideoInfoList"] = """{"list":[{"videoId":"v1","videoUrl":"http://h/1.mp4"},{"videoId":"v2"}]}"""
        replies["getVideoInfoById"] = """{"videoId":"v0","videoTitle":"分享的视频","likeCount":7,"videoUrl":"http://h/0.mp4"}"""
        // The videoId extra makes the activity also fetch that video by id. It is placed ahead of
        // page 1, giving v0, v1, v2: three items.
        val act = start(EndlessVideoActivity::class.java, "videoId" to "v0")
        val adapter = act.findViewById<RecyclerView>(R.id.rvEndlessVideo).adapter as EndlessVideoAdapter
        // 第一页中的 v1 若先到先播，分享的视频到后应换成它在播
        waitUntil { adapter.data.size == 3 && shadowOf(act.findViewById<VideoView>(R.id.vvEndlessVideo)).videoURIString == "http://h/0.mp4" }
        assertEquals(ShadowVideoView.START, shadowOf(act.findViewById<VideoView>(R.id.vvEndlessVideo)).currentVideoState)
        assertEquals("分享的视频", act.findViewById<TextView>(R.id.tvEndlessVideoTitle).text.toString())
        assertEquals(listOf("v0", "v1", "v2"), adapter.data.map { it.videoId })
        // The like button text is built from the shared video's likeCount, which is 7.
        assertEquals("赞 7", act.findViewById<TextView>(R.id.cbxEndlessVideoLike).text.toString())
        assertTrue(bodies("getVideoInfoById").single().contains("\"videoId\":\"v0\""))
        assertTrue(bodies("getVideoInfoList").single().contains("\"pageNo\":1"))
        // 划到下一条：离开的视频（已不在屏幕上）上报观看时长并停下
        val shared = act.findViewById<VideoView>(R.id.vvEndlessVideo).apply { seekTo(65_000) }
        act.findViewById<RecyclerView>(R.id.rvEndlessVideo).scrollToPosition(1)
        waitUntil { bodies("saveVideoViewedAndTime").isNotEmpty() }
        // The report body is compared as exact text, so its field order, time then videoId,
        // matters.
        assertEquals("""{"time":65,"videoId":"v0"}""", bodies("saveVideoViewedAndTime").single())
        assertEquals(ShadowVideoView.STOP, shadowOf(shared).currentVideoState)
    }

    @Test
    fun commentWrittenDeletedAndCourseAuth() {
        // The video's courseResourceId c1 is what the auth check later sends as resourceId.
        replies["getVideoInfoList"] = """{"list":[{"videoId":"v1","courseResourceId":"c1"}]}"""
        replies["getCommentList"] = """{"commentList":[{"commentId":"m1","comment":"旧评论"}]}"""
        replies["saveComment"] = """{"commentId":"m2","comment":"新评论"}"""
        replies["checkCourseHasAuth"] = """{"hasAuth":false,"authCause":"未报名该课程"}"""
        val act = start(EndlessVideoActivity::class.java)
        val rvComment = act.findViewById<RecyclerView>(R.id.rvEndlessComment)
        val comments = rvComment.adapter as EndlessCommentAdapter
        waitUntil { act.findViewById<View>(R.id.btnEndlessVideoComment) != null }
        // Opening the comment panel loads getCommentList, which fills the adapter with m1.
        act.findViewById<View>(R.id.btnEndlessVideoComment).performClick()
        waitUntil { comments.data.size == 1 }

        act.findViewById<EditText>(R.id.etEndlessComment).setText("新评论")
        act.findViewById<View>(R.id.btnEndlessCommentSend).performClick()
        // The saved comment goes in at index 0, above the older one.
        waitUntil { comments.data.size == 2 }
        assertEquals("m2", comments.data[0].commentId)
        val saved = bodies("saveComment").single()
        assertTrue(saved, saved.contains("\"contentId\":\"v1\"") && saved.contains("\"commentType\":\"1\""))

        waitUntil { rvComment.findViewHolderForAdapterPosition(0) != null }
        // Tapping the comment text selects that comment for the delete button. Deleting m2 leaves
        // only m1.
        rvComment.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvEndlessCommentItem).performClick()
        act.findViewById<View>(R.id.btnEndlessCommentDelete).performClick()
        waitUntil { comments.data.map { it.commentId } == listOf("m1") }
        assertTrue(bodies("deleteComment").single().contains("\"commentId\":\"m2\""))

        // With hasAuth false, the activity shows authCause as a toast.
        act.findViewById<View>(R.id.btnEndlessVideoCourse).performClick()
        waitUntil { toastText() == "未报名该课程" }
        assertTrue(bodies("checkCourseHasAuth").single().contains("\"resourceId\":\"c1\""))
    }

    @Test
    fun componentAnswersTheFourKeys() {
        replies["checkCourseHasAuth"] = """{"hasAuth":true,"protocol":"p","authCause":"a","courseStandard":"s"}"""
        var result: CCResult? = null
        // The call runs asynchronously with its callback posted to the main thread, so waitUntil's
        // looper idling is what delivers the result.
        CC.obtainBuilder("biz_endless_provide").setActionName("endless_check_course_has_auth_provide")
            .addParam("endless_course_resourceId", "c9").build()
            .callAsyncCallbackOnMainThread { _, r -> result = r }
        waitUntil { result != null }
        val r = result!!
        // Each field of the bizResult comes back as a data item whose key is the field name
        // prefixed with checkCourseHasAuth_.
        assertEquals(true, r.getDataItem<Boolean>("checkCourseHasAuth_hasAuth"))
        assertEquals(
            listOf("p", "a", "s"),
            listOf("protocol", "authCause", "courseStandard").map { r.getDataItem<String>("checkCourseHasAuth_$it") }
        )
        assertTrue(bodies("checkCourseHasAuth").single().contains("\"resourceId\":\"c9\""))
    }
}
