/*
 * Hosts MineIndexFragment in a bare AppCompatActivity and checks what it fills in from seven mine
 * endpoints served by MineTestServer: user info, statistics, two unread counts, sign state,
 * sign-in and the online service link. The server and host activity are created as fields, so each
 * test gets fresh ones. The fragment's requests run on io threads, so every check waits on view
 * text through waitUntil.
 */
package com.galmetra.biz.mine

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmetra.biz.mine.ui.MineIndexFragment
import com.galmetra.lib.base.R
import com.galmetra.lib.base.ui.TbcWebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineIndexFragmentTest {

    /**
     * Creating the server here also sets BASE_URL, before any fragment is started.
     */
    private val web = MineTestServer(
        "/mine/getUserBaseInfo.do" to ok("""{"userId":"u1","wxNickName":"小明"}"""),
        "/mine/getUserStatisticsInfo.do" to ok("""{"courseCount":3,"studyMinutes":90}"""),
        "/mine/getUnreadCommunicationNoticeCount.do" to ok("2"),
        "/mine/getUnreadAppNoticeCount.do" to ok("5"),
        "/mine/getUserHaveSign.do" to ok("false"),
        "/mine/saveSign.do" to ok("""{"signDays":4}"""),
        "/mine/getOnlineService.do" to ok("\"https://service.example/chat\"")
    )
    /**
     * A bare host activity; the fragment is added to its content view by start().
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun tearDown() = web.server.shutdown()

    private fun start() = MineIndexFragment().also {
        // commitNow attaches the fragment synchronously, so its views can be found right after
        // start().
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsUserInfoStatisticsCountsAndSignState() {
        start()
        // The three texts come from separate requests, so all three are awaited.
        waitUntil { text(R.id.tvMineStatistics).isNotEmpty() && text(R.id.tvMineAppNoticeCount).isNotEmpty() && text(R.id.btnMineSign).isNotEmpty() }
        assertEquals("小明 (u1)", text(R.id.tvMineUserInfo))
        assertEquals("已学课程 3 门, 学习时长 90 分钟", text(R.id.tvMineStatistics))
        assertEquals("交流未读: 2", text(R.id.tvMineCommunicationCount))
        assertEquals("通知未读: 5", text(R.id.tvMineAppNoticeCount))
        assertEquals("签到", text(R.id.btnMineSign))
        // The statistics request carries only the userId returned by getUserBaseInfo, so it is
        // sent after that answer arrives.
        assertEquals("""{"userId":"u1"}""", web.bodies["/mine/getUserStatisticsInfo.do"])
    }

    @Test
    fun signsInAndOpensOnlineServiceLink() {
        start()
        waitUntil { text(R.id.btnMineSign) == "签到" }
        activity.findViewById<Button>(R.id.btnMineSign).performClick()
        // After saveSign answers signDays 4, the button shows the signed label and is disabled,
        // and the toast includes the day count.
        waitUntil { text(R.id.btnMineSign) == "已签到" }
        assertFalse(activity.findViewById<Button>(R.id.btnMineSign).isEnabled)
        assertEquals("签到成功, 已连续签到 4 天", toastText())

        activity.findViewById<Button>(R.id.btnMineOnlineService).performClick()
        // peek waits without consuming the intent, so nextStartedActivity below can still take it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TbcWebActivity::class.java.name, intent.component!!.className)
        // The JSON string from getOnlineService is passed unchanged as the KEY_URL extra.
        assertEquals("https://service.example/chat", intent.getStringExtra(TbcWebActivity.KEY_URL))
    }

    @Test
    fun failedCountShowsItsMessage() {
        // A non-1001 body without bizResult makes that one count fail; its msg is shown as a toast
        // and the count text stays empty.
        web.replies["/mine/getUnreadAppNoticeCount.do"] = """{"code":2001,"msg":"通知服务不可用"}"""
        start()
        waitUntil { toastText() == "通知服务不可用" }
        assertEquals("", text(R.id.tvMineAppNoticeCount))
    }
}
