/*
 * Opens VerifyActivity against a MockWebServer whose single reply holds two posts, checks the list
 * request path, then waits for both rows and checks that the second keeps statusType 3.
 */
package com.galmetra.biz.community

import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.community.ui.VerifyActivity
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class VerifyActivityTest {

    @Test
    fun listsOwnPostsWithReviewState() {
        val server = MockWebServer()
        server.enqueue(ok("""[{"statusType":2,"userName":"甲"},{"statusType":3,"violationType":1,"userName":"乙"}]"""))
        // BASE_URL must point at the server before the activity is built, because building it
        // sends the request.
        UrlConstant.BASE_URL = server.url("/").toString()
        val activity = Robolectric.buildActivity(VerifyActivity::class.java).setup().get()
        assertEquals("/community/requestVerifyFeed.do", server.takeRequest(5, SECONDS)!!.path)
        val list = activity.findViewById<RecyclerView>(R.id.rvVerify)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(3, (list.adapter as SelfFeedAdapter).data[1].statusType)
        server.shutdown()
    }
}
