/*
 * Checks that LiveModel calls reach the backend with the expected path and JSON body and map the
 * reply envelope: code 1001 emits bizResult, a reply without bizResult completes with no value,
 * and any other code becomes an error carrying msg.
 */
package com.easefun.polyv.cloudclassdemo

import android.os.Looper
import com.easefun.polyv.cloudclassdemo.model.LiveModel
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.bean.UserInfoBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveModelTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        UrlConstant.BASE_URL = server.url("/").toString()
        // Requests take corpCode and userId from this global user unless a call passes its own.
        GlobalData.getInstance().userInfo = UserInfoBean(corpCode = "c1", userId = "u1")
    }

    @After
    fun tearDown() = server.shutdown()

    /** 发出请求，返回收到的值（或错误）与请求的路径和内容 */
    private fun <T : Any> call(reply: String, request: Observable<T>): Pair<List<Any>, String> {
        server.enqueue(MockResponse().setBody(reply))
        val got = mutableListOf<Any>()
        var done = false
        // Values and errors go into one list, so a test sees either the result or the Throwable;
        // doFinally marks the end in both cases.
        request.doFinally { done = true }.subscribe({ got += it }, { got += it })
        // Waits up to 5 s for the request; !! fails the test if none arrived.
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Then idles the main looper up to 250 times 20 ms, so results delivered there get
        // through.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) return got to "${recorded.path} ${recorded.body.readUtf8()}"
            Thread.sleep(20)
        }
        throw AssertionError("no result")
    }

    @Test
    fun callsReachTheBackend() {
        val model = LiveModel()
        assertEquals(
            listOf(3) to """/live/getTipAmount.do {"activityId":"a1","corpCode":"c1"}""",
            call("""{"code":1001,"msg":"","bizResult":3}""", model.getTipAmount("a1"))
        )
        val users = call("""{"code":1001,"msg":"","bizResult":[{},{}]}""", model.listUserByRoomId("r1"))
        assertEquals(2, (users.first[0] as List<*>).size)
        assertEquals("""/live/listUserByRoomId.do {"roomId":"r1","corpCode":"c1"}""", users.second)
        assertEquals(listOf(20), call("""{"code":1001,"msg":"","bizResult":20}""", model.getCoinAmount()).first)
        // rewardLive sends the corpCode it is given, c2, instead of the global c1.
        val reward = call("""{"code":1001,"msg":"","bizResult":true}""", model.rewardLive("u1", "u2", "a1", 5, "c2", "张三"))
        assertEquals(listOf(true), reward.first)
        assertTrue(reward.second.contains(""""amount":5,"corpCode":"c2""""))
        // Void 结果：无值完成
        assertEquals(
            emptyList<Any>() to """/live/recordCloudAppData.do {"roomId":"r1","userId":"u1","corpCode":"c1"}""",
            call("""{"code":1001,"msg":""}""", model.recordCloudAppData("r1"))
        )
        // Code 2001 comes back as an error whose message is the reply's msg.
        val failed = call("""{"code":2001,"msg":"房间不存在"}""", model.removeCloudAppData("r1"))
        assertEquals("房间不存在", (failed.first[0] as Throwable).message)
        assertTrue(failed.second.startsWith("/live/removeCloudAppData.do"))
    }
}
