/*
 * Tests for the task routing helpers, the QtkRouter link fetch and the ExamDetail2Model requests,
 * all run against a MockWebServer that becomes UrlConstant.BASE_URL before each test. Navigation
 * is observed through the bare Activity's started intents, which started() reduces to a "class
 * key=value" string. Asynchronous replies are awaited with idleUntil, which pumps the main looper
 * while RxJava's io threads run. Requests are then checked with takeRequest for their path and
 * body.
 */
package com.galmetra.android.defaults

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.galmetra.android.defaults.dis.util.QtkRouter
import com.galmetra.android.defaults.exam.model.ExamDetail2Model
import com.galmetra.android.defaults.tdlist.util.TaskUtil
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class TaskRoutesTest {

    private val server = MockWebServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.start()
        // Set before any call, so code that reads BASE_URL sends its requests to this server.
        UrlConstant.BASE_URL = server.url("/").toString()
        // A bare Activity acts as the context that starts screens and shows toasts.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Pops the next started intent, so each call reads a different start; the result looks like
     * "…ExamDetailActivity examId=e1", and an intent with no extras ends in "null".
     */
    private fun started(): String {
        val intent = shadowOf(activity).nextStartedActivity
        val extras = intent.extras
        return intent.component!!.className + " " + extras?.keySet()?.joinToString(" ") { "$it=${extras.get(it)}" }
    }

    /** Runs main-thread work until [done] holds (RxJava's io threads answer meanwhile). */
    private fun idleUntil(done: () -> Boolean) {
        // Five-second cap; on timeout the loop returns quietly, and the caller's next assertion is
        // what fails.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun taskUtilNavigatesPerResType() {
        // EXAM routes to ExamDetailActivity carrying only an examId extra.
        TaskUtil.navigateToTaskDetail("EXAM", "e1", "TASK", "考试", activity)
        assertTrue(started().endsWith("ExamDetailActivity examId=e1"))
        // ELS_ROAD_MAP opens a web page: the URL carries the map id and postCode, the title is an
        // extra value, and an ANTI_SCREENCAST key is present.
        TaskUtil.navigateToTaskDetail("ELS_ROAD_MAP", "m1", "TASK", "地图", activity)
        val s = started()
        assertTrue(s, "#/els_my_road_map/m1?postCode=TASK" in s && "=地图" in s && "ANTI_SCREENCAST" in s)
        TaskUtil.navigateToQSMTaskDetail("ENTER", "q1", "TASK", "调查", activity)
        assertTrue("/wx/html/front/index.do#/qsmInfo/q1/ENTER?postCode=TASK" in started())
    }

    @Test
    fun taskUtilCoversLabelsAndDuration() {
        // Drawables loaded from the same resource share a constant state, so comparing it checks
        // which resource was set without comparing instances.
        fun same(id: Int, iv: ImageView) = assertEquals(activity.getDrawable(id)!!.constantState, iv.drawable.constantState)
        val iv = ImageView(activity)
        TaskUtil.setCover("ELS_ROAD_MAP", iv)
        same(R.drawable.home_today_task_map_icon, iv)
        // SURVEY has no cover of its own here and gets the default cover.
        TaskUtil.setCover("SURVEY", iv)
        same(R.drawable.home_today_task_default_cover, iv)
        // With this overload the cover is in place only after queued main-looper work runs, hence
        // the idle before the check.
        TaskUtil.setCover("QSM_SURVEY", null, iv, activity)
        shadowOf(Looper.getMainLooper()).idle()
        same(R.drawable.home_today_task_qsm_default_cover, iv)

        val tv = TextView(activity)
        TaskUtil.setTaskType("MOOC", tv)
        assertEquals("慕课", tv.text.toString())
        // AF_APPROVE gets the generic label rather than a type-specific one.
        TaskUtil.setTaskType("AF_APPROVE", tv)
        assertEquals("任务", tv.text.toString())

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val start = sdf.parse("2024-01-02 08:30")!!.time
        val end = sdf.parse("2024-01-03 18:00")!!.time
        // The result is "start - end" in the same pattern; a zero start leaves its side empty, and
        // zero for both gives an empty string.
        assertEquals("2024-01-02 08:30 - 2024-01-03 18:00", TaskUtil.getTaskDuration(start, end))
        assertEquals(" - 2024-01-03 18:00", TaskUtil.getTaskDuration(0, end))
        assertEquals("", TaskUtil.getTaskDuration(0, 0))
    }

    @Test
    fun qtkRouterOpensTheLinkOrToastsTheError() {
        // A success reply whose bizResult is the link should open as a web page with a title extra
        // and a PLAY_BACKSTAGE key.
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":"https://xmly.example/qtk"}"""))
        QtkRouter.getLinkAndNavigate(activity)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = started()
        assertTrue(next, "=https://xmly.example/qtk" in next && "=喜马拉雅听课" in next && "PLAY_BACKSTAGE" in next)
        assertEquals("/dis/getXmlyUrl.do", server.takeRequest().path)

        // A failure reply gets its msg toasted, and nothing is started.
        server.enqueue(MockResponse().setBody("""{"code":2001,"msg":"链接不可用","bizResult":null}"""))
        QtkRouter.getLinkAndNavigate(activity)
        idleUntil { ShadowToast.shownToastCount() > 0 }
        // blankj's toast shows its text in a custom view
        assertEquals("链接不可用", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun examDetail2ModelPostsItsFourCalls() {
        val model = ExamDetail2Model()
        // The four observables are built up front; the test enqueues one reply just before each
        // subscribe, so replies pair with calls in order when each request is sent on
        // subscription.
        listOf(model.enterMyExamPaper("cc1", "e1") to """/exam/enterMyExamPaper.do {"confirmCode":"cc1","examId":"e1"}""",
                model.myExamPaperView("e1") to """/exam/myExamPaperView.do {"examId":"e1"}""",
                model.getEnterMyExercisePaper("x1", "2") to """/exam/getEnterMyExercisePaper.do {"exerciseId":"x1","version":"2"}""",
                model.getExercisePaperErrorView("x1", "2") to """/exam/getExercisePaperErrorView.do {"exerciseId":"x1","version":"2"}"""
        ).forEach { (observable, request) ->
            server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":{}}"""))
            // Zero means no reply yet; a delivered reply sets 1001.
            var code = 0
            observable.subscribe { code = it.code }
            idleUntil { code != 0 }
            assertEquals(1001, code)
            // Each request is compared as its path plus its JSON body, which pins the parameter
            // names.
            val r = server.takeRequest(5, SECONDS)!!
            assertEquals(request, r.path + " " + r.body.readUtf8())
        }
    }
}
