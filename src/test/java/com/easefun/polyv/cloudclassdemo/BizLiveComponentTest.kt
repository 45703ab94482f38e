/*
 * Drives the live module through its CC component against a MockWebServer and checks which screen
 * it starts with which extras, what it toasts, and how the face pop-up behaves. Each flow consumes
 * queued replies in request order, so every test enqueues exactly the replies its flow asks for.
 */
package com.easefun.polyv.cloudclassdemo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.easefun.polyv.cloudclassdemo.ui.popup.LiveFacePopUp
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity
import com.easefun.polyv.foundationsdk.net.PolyvStandIn
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.SignType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BizLiveComponentTest {

    private val server = MockWebServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.start()
        // The live SDK's base URL has to point at the mock server before any call, or requests
        // would never get the queued replies.
        PolyvStandIn.baseUrl = server.url("/").toString()
        // A bare started Activity serves as the CC context, so screen starts can be read from its
        // shadow.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    /** blankj 的提示用自定义视图，文字在 android.R.id.message */
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun enqueue(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }

    /** 经 CC 打开直播间，等到页面被打开或出现提示 */
    private fun open(vararg params: Pair<String, String>): Intent? {
        val builder = CC.obtainBuilder("biz_live").setActionName("login_intent_polyv_login_activity").setContext(activity)
        params.forEach { builder.addParam(it.first, it.second) }
        // isSuccess only shows that the call was accepted; the screen start or toast comes later,
        // and the loop below waits for it.
        assertTrue(builder.build().call().isSuccess)
        val shadow = shadowOf(activity)
        // Polls up to 250 times with 20 ms sleeps, about 5 s; return inside repeat, an inline
        // function, exits open() itself.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            shadow.nextStartedActivity?.let { return it }
            if (toastText() != null) return null
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun liveRoomOpensWithChannelType() {
        // Replies in request order: the token check, the channel type, then the channel detail
        // that carries rtcType.
        enqueue("""{"code":200,"data":{}}""", """{"data":"live,alone"}""", """{"data":{"rtcType":"agora"}}""")
        val alone = open("roomID" to "100", "id" to "7")!!
        assertEquals("100", alone.getStringExtra(PolyvCloudClassHomeActivity.EXTRA_CHANNEL_ID))
        assertEquals("7", alone.getStringExtra(PolyvCloudClassHomeActivity.EXTRA_ID))
        assertEquals("agora", alone.getStringExtra(PolyvCloudClassHomeActivity.EXTRA_RTC_TYPE))
        assertTrue(alone.getBooleanExtra(PolyvCloudClassHomeActivity.EXTRA_IS_NORMAL_LIVE, false))
        // Only the first two recorded requests are checked: the token check carries appSecret= in
        // its body, and the next request names the room as channelId=100 in its path.
        assertTrue(server.takeRequest().body.readUtf8().contains("appSecret="))
        assertTrue(server.takeRequest().path!!.contains("channelId=100"))

        enqueue("""{"code":200,"data":{}}""", """{"data":"live,ppt"}""", """{"data":{"rtcType":"urtc"}}""")
        val notAlone = open("roomID" to "101")!!
        // The default of true makes this fail when the extra is missing, so "live,ppt" has to set
        // false explicitly.
        assertFalse(notAlone.getBooleanExtra(PolyvCloudClassHomeActivity.EXTRA_IS_NORMAL_LIVE, true))

        // 页面展示所给的直播间
        val screen = Robolectric.buildActivity(PolyvCloudClassHomeActivity::class.java, notAlone).setup().get()
        // The screen's root view is a TextView showing the channel id from the intent.
        val content = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("直播间：101", content.text.toString())

        // 非参与者进入详情里没有 rtcType 的频道
        enqueue("""{"code":200,"data":{}}""", """{"data":"live,alone"}""", """{"data":{}}""")
        // With no rtcType in the detail the extra is absent, not empty.
        assertNull(open("roomID" to "102")!!.getStringExtra(PolyvCloudClassHomeActivity.EXTRA_RTC_TYPE))
    }

    @Test
    fun playbackOpensWithPlaybackType() {
        // A vidID switches the call to playback: after the token check, the detail's liveType
        // decides the flag, with 0 giving normal playback and 1 not.
        enqueue("""{"code":200,"data":{}}""", """{"code":200,"data":{"liveType":0}}""")
        val normal = open("roomID" to "100", "vidID" to "v1")!!
        assertEquals("v1", normal.getStringExtra(PolyvCloudClassHomeActivity.EXTRA_VID))
        assertTrue(normal.getBooleanExtra(PolyvCloudClassHomeActivity.EXTRA_IS_NORMAL_LIVE_PLAY_BACK, false))

        enqueue("""{"code":200,"data":{}}""", """{"code":200,"data":{"liveType":1}}""")
        val other = open("roomID" to "100", "vidID" to "v2")!!
        assertFalse(other.getBooleanExtra(PolyvCloudClassHomeActivity.EXTRA_IS_NORMAL_LIVE_PLAY_BACK, true))
    }

    @Test
    fun failedTokenCheckToasts() {
        enqueue("""{"code":403,"message":"账号校验失败"}""")
        // A non-200 token check ends the flow with a toast of its message and no screen, and no
        // request follows it.
        assertNull(open("roomID" to "100"))
        assertEquals("账号校验失败", toastText())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun facePopUpEnrolsOrVerifiesAndCountsDown() {
        // Takes the pop-up from the component's unnamed data item; !! fails the test if there is
        // none.
        fun popUp() = CC.obtainBuilder("biz_live").setActionName("action_course_get_pop_up").setContext(activity)
            .build().call().getDataItemWithNoKey<LiveFacePopUp?>(null)!!
        val looper = shadowOf(Looper.getMainLooper())
        var next = 0
        var failed = 0

        // With no stored face image the pop-up is in enrol mode; with one set, it verifies.
        GlobalData.getInstance().faceImageBase64 = null
        val enrol = popUp()
        enrol.showPopupWindow({ next++ }, { failed++ }, SignType.SIGN)
        // Idling runs what showing posted to the main looper, such as the countdown text on the
        // button.
        looper.idle()
        val button = enrol.contentView.findViewById<Button>(R.id.btnSourceFacePopStart)
        assertEquals("人脸录入", enrol.contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).text)
        assertTrue(button.text.matches(Regex("开始录入（\\d+秒）")))
        // Clicking calls onNext once and dismisses the pop-up.
        button.performClick()
        assertEquals(1, next)
        assertFalse(enrol.isShowing)

        GlobalData.getInstance().faceImageBase64 = "face"
        val verify = popUp()
        verify.showPopupWindow({ next++ }, { failed++ }, SignType.RANDOM_SIGN)
        looper.idle()
        assertEquals("人脸验证", verify.contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle).text)
        assertEquals("随机签到需进行人脸验证", verify.contentView.findViewById<TextView>(R.id.tvSourceVerifyPopTip).text)
        assertEquals(View.GONE, verify.contentView.findViewById<View>(R.id.tvSourceEntryPopTip).visibility)
        // Moves the paused main looper's clock 61 s ahead; the countdown must end within that,
        // calling onFailed once and dismissing, while next stays at 1 from the enrol step.
        looper.idleFor(Duration.ofSeconds(61))
        assertEquals(1, failed)
        assertEquals(1, next)
        assertFalse(verify.isShowing)
    }
}
