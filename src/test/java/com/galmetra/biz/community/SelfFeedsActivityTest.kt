/*
 * Drives SelfFeedsActivity against a MockWebServer through the first page load, a long-press
 * delete, loading more on scroll, delete-all, and the toast after a failed load. Each reply is
 * enqueued before the action that sends its request. takeRequest then waits up to 5 s for that
 * request so its path and body can be checked, and waitUntil waits for the adapter data to follow.
 */
package com.galmetra.biz.community

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.community.ui.SelfFeedsActivity
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class SelfFeedsActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        UrlConstant.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun firstPageThenDeleteOneThenMoreThenDeleteAll() {
        // Twenty COMMENT rows, c1 to c20, make up the first page.
        server.enqueue(ok((1..20).joinToString(",", "[", "]") { """{"commentId":"c$it","commentType":"COMMENT"}""" }))
        val activity = Robolectric.buildActivity(SelfFeedsActivity::class.java).setup().get()
        val first = server.takeRequest(5, SECONDS)!!
        assertEquals("/community/requestSelfFeed.do", first.path)
        assertTrue(first.body.readUtf8().contains("\"pageNo\":1"))
        val list = activity.findViewById<RecyclerView>(R.id.rvSelfFeeds)
        val data = (list.adapter as SelfFeedAdapter).data
        waitUntil { data.size == 20 }

        server.enqueue(ok())
        // Long-pressing row 0 is expected to send the delete for c1 straight away, with no step in
        // between.
        list.row(0).performLongClick()
        val delete = server.takeRequest(5, SECONDS)!!
        assertEquals("/community/deleteSingleItem.do", delete.path)
        assertEquals("""{"commentId":"c1"}""", delete.body.readUtf8())
        waitUntil { data.size == 19 }
        // Removal happens in place: c2 moves up to position 0.
        assertEquals("c2", data[0].commentId)

        server.enqueue(ok("[]"))
        list.scrollBy(0, 100_000) // the end: page 2 though a row is gone
        assertTrue(server.takeRequest(5, SECONDS)!!.body.readUtf8().contains("\"pageNo\":2"))

        server.enqueue(ok())
        // Delete-all empties the list once its success reply arrives.
        activity.findViewById<TextView>(R.id.tvDeleteAll).performClick()
        assertEquals("/community/deleteAll.do", server.takeRequest(5, SECONDS)!!.path)
        waitUntil { data.isEmpty() }
    }

    @Test
    fun failedLoadToasts() {
        // Code 2001 counts as a failure, and its msg is the text the toast must show.
        server.enqueue(MockResponse().setBody("""{"code":2001,"msg":"登录已过期"}"""))
        Robolectric.buildActivity(SelfFeedsActivity::class.java).setup()
        server.takeRequest(5, SECONDS)
        // blankj ToastUtils shows its text in the toast's own view
        waitUntil { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text == "登录已过期" }
    }
}
