/*
 * Serves as base class for the endless tests, supplying a MockWebServer backend that is restarted
 * before each test, with UrlConstant.BASE_URL pointed at it. The dispatcher names each request by
 * its last path segment minus ".do" and records the name with the body. It answers replies[name]
 * inside a success envelope with code 1001. start launches an activity with string extras.
 * waitUntil alternates main-looper time with real sleeps, because responses arrive on other
 * threads.
 */
package com.galmetra.biz.endless

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Collections

/**
 * MockWebServer 扮演后端：按接口名（endless/<name>.do）答 bizResult，记下每个请求体
 */
abstract class EndlessTestSupport {

    val server = MockWebServer()

    /** 接口名 -> bizResult 的 JSON；没有则答 null */
    val replies: MutableMap<String, String> = Collections.synchronizedMap(mutableMapOf())
    /**
     * Synchronized because the dispatcher appends on the server's thread while the test thread
     * reads.
     */
    private val requests = Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    @Before
    fun startServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // For example, a path ending in /saveComment.do yields saveComment.
                val name = request.path!!.substringAfterLast('/').removeSuffix(".do")
                requests += name to request.body.readUtf8()
                // A name with no stored reply produces "bizResult":null, still inside the code
                // 1001 envelope.
                return MockResponse().setBody("""{"code":1001,"msg":"ok","bizResult":${replies[name] ?: "null"}}""")
            }
        }
        server.start()
        // The URL is known only after start(), and it has to be set before any activity fires a
        // request.
        UrlConstant.BASE_URL = server.url("/").toString()
    }

    @After
    fun stopServer() = server.shutdown()

    /** 某接口收到的请求体 */
    fun bodies(name: String): List<String> = synchronized(requests) { requests.filter { it.first == name }.map { it.second } }

    fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** blankj ToastUtils 用自带的 View 显示文字 */
    fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** 跑主线程消息直到条件成立（io 线程上的请求需要真实时间） */
    fun waitUntil(condition: () -> Boolean) {
        // Up to 200 rounds of 20 ms looper time plus 20 ms real sleep, which is at least 4 s of
        // real waiting before the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met")
    }
}
