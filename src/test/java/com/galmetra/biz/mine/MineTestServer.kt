package com.galmetra.biz.mine

import android.os.Looper
import android.widget.TextView
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.ConcurrentHashMap

/** MockWebServer answering each path with the body set in [replies], keeping the last request body per path. */
class MineTestServer(vararg replies: Pair<String, String>) {
    val replies = ConcurrentHashMap(mapOf(*replies))
    val bodies = ConcurrentHashMap<String, String>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                bodies[request.path!!] = request.body.readUtf8()
                return MockResponse().setBody(this@MineTestServer.replies[request.path]!!)
            }
        }
        start()
        UrlConstant.BASE_URL = url("/").toString()
    }
}

fun ok(bizResult: String) = """{"code":1001,"msg":"","bizResult":$bizResult}"""

/** Runs main-looper work until [done] holds (io work runs on real threads). */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(done())
}

/** Text of the latest toast (blankj ToastUtils shows it in its own view). */
fun toastText() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
