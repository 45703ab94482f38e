/*
 * Checks two things. First, TbcWebActivity exposes ExerJSBridge to its WebView only when the web
 * type is EXERCISE. Second, a submitted answer is posted unchanged to exam/submitExer.do, and the
 * reply's bizResult is passed back into the page as a call to exerAnswerResult. One queued
 * MockWebServer response plays the backend. The test then alternates real sleeps with main-looper
 * idling until the WebView shadow records the evaluated script.
 */
package com.galmetra.biz.exam

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.galmetra.biz.exam.ui.ExerJSBridge
import com.galmetra.lib.base.R
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.ui.TbcWebActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExerJSBridgeTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // Pointed at the server before any activity is built, so the bridge's request reaches it.
        UrlConstant.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun webView(webType: WebBizConstant.WebType?): WebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), TbcWebActivity::class.java)
            .putExtra(TbcWebActivity.KEY_URL, "https://app.example/exer.html")
            .putExtra(TbcWebActivity.KEY_WEB_TYPE, webType)
        return Robolectric.buildActivity(TbcWebActivity::class.java, intent).setup().get().findViewById(R.id.webViewTbc)
    }

    @Test
    fun submittedAnswerReachesThePage() {
        // With a null web type, no interface is registered under the ExerJSBridge name.
        assertNull(shadowOf(webView(null)).getJavascriptInterface("ExerJSBridge"))

        val webView = webView(WebBizConstant.WebType.EXERCISE)
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":{"score":90}}"""))
        (shadowOf(webView).getJavascriptInterface("ExerJSBridge") as ExerJSBridge)
            .submitExerAnswer("""{"exerciseId":"e1","answers":["A"]}""")
        // Idling runs any main-thread work the bridge posted before the test blocks on the
        // request.
        shadowOf(Looper.getMainLooper()).idle()
        // Blocks for up to 5 s; the !! fails the test if no request came.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/exam/submitExer.do", request.path)
        assertEquals("""{"exerciseId":"e1","answers":["A"]}""", request.body.readUtf8())
        // Polls up to 250 times at 20 ms. The response is handled on another thread, so the
        // evaluation reaches the WebView only later.
        var tries = 0
        while (shadowOf(webView).lastEvaluatedJavascript == null && tries++ < 250) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The integer 90 comes back as 90.0: the result is re-serialized from a parsed object
        // rather than copied as raw text.
        assertEquals("""exerAnswerResult({"score":90.0})""", shadowOf(webView).lastEvaluatedJavascript)
    }
}
