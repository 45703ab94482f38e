/*
 * Calls each action of the biz_task_provide CC component against a MockWebServer and checks which
 * screen it starts, which requests it sends and what result it returns. started() flattens the
 * next started intent into "class key=value ..." text, so expected fragments are matched by
 * substring.
 */
package com.galmetra.android.component

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.lib.base.api.UrlConstant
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class BizTaskProvideComponentTest {

    private val server = MockWebServer()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        server.start()
        // Points BASE_URL at the mock server before any action runs.
        UrlConstant.BASE_URL = server.url("/").toString()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * A synchronous call; param, when given, is set as the unnamed parameter, here a JSON string.
     */
    private fun call(action: String, param: String? = null, context: Context = activity): CCResult =
            CC.obtainBuilder("biz_task_provide").setActionName(action).setContext(context)
                    .apply { param?.let { setParamWithNoKey(it) } }.build().call()

    /** The started screen's class and extras, as one text. */
    private fun started(): String {
        // nextStartedActivity removes the intent from the shadow's queue, so every started screen
        // is read exactly once.
        val intent = shadowOf(activity).nextStartedActivity
        val extras = intent.extras
        // With no extras the text ends in "null"; a scan start reads like "…QRCodeMainActivity
        // optType=sign signId=s1".
        return intent.component!!.className + " " + extras?.keySet()?.joinToString(" ") { "$it=${extras.get(it)}" }
    }

    /** Bodies (or paths) of the next n requests. */
    private fun requests(n: Int) = (1..n).map { server.takeRequest(5, SECONDS)!!.let { r -> r.path + " " + r.body.readUtf8() } }

    @Test
    fun scanOpensScannerWithParamsAndNeedsAnActivity() {
        val app = RuntimeEnvironment.getApplication()
        // The scan action runs with camera and storage permissions already granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(call("task_click_scan_provide", """{"optType":"sign","signId":"s1"}""").isSuccess)
        // The scanner start shows up only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        val s = started()
        assertTrue(s, s.startsWith("com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity") && "optType=sign" in s && "signId=s1" in s)

        // The same action fails when the context is the Application instead of an Activity.
        assertFalse(call("task_click_scan_provide", "{}", app).isSuccess)
    }

    @Test
    fun moreAndModuleActionsOpenTheirScreensAndPushPoints() {
        // Five of these actions push a point, and each push gets one of these replies.
        repeat(5) { server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":null}""")) }
        // Each expected value is split on "|" and every piece must appear in started():
        // "#/ems_my_exam|=考试" needs that route and an extra whose value begins with 考试.
        mapOf("task_click_search_provide" to "search.ui.SearchMainActivity",
                "task_click_headline_news_provide" to "headline.ui.HeadlineIndexActivity",
                "task_click_see_recommend_provide" to "els.ui.ElsIndexActivity",
                "task_click_activity_provide" to "tam.ui.TamMainFragment",
                "task_click_course_more_provide" to "com.galmetra.biz.course.ui.MyCourseActivity",
                "task_click_study_map_more_provide" to "map.ui.MapIndexActivity",
                "task_click_offline_courses_provide" to "#/tms_my_tms|=线下课程",
                "task_click_exam_more_provide" to "#/ems_my_exam|=考试",
                "task_click_survey_more_provide" to "#/qsm_user?postCode=TASK|=调查",
                "task_click_evaluation_more_provide" to "#/oem_user?postCode=TASK|=评估"
        ).forEach { (action, screen) ->
            assertTrue(action, call(action).isSuccess)
            val s = started()
            assertTrue("$action: $s", screen.split("|").all { it in s })
        }
        // The five point requests are joined, and each module key is searched across all of them,
        // so their order is not checked.
        val points = requests(5).joinToString("\n")
        listOf("els_my_course", "els_my_road_map", "ems_my_exam", "qsm_user", "oem_user").forEach {
            assertTrue(points, "\"eventId\":\"task_more\"" in points && "\"param1\":\"$it\"" in points)
        }
    }

    @Test
    fun detailActionsOpenTheirScreens() {
        // Each key pairs the action with its JSON parameter; the value lists the fragments
        // started() must contain, such as ANTI_SCREENCAST among the evaluation page's extras.
        mapOf("task_click_study_map_detail_provide" to """{"projectName":"地图","projectId":"p1","mobileMapTemplate":"t1"}"""
                to "MapDetailActivity|projectName=地图|projectId=p1|mobileMapTemplate=t1",
                "task_click_exam_detail_provide" to """{"examId":"e1","examName":"考试"}""" to "ExamDetailActivity examId=e1",
                "task_click_evaluation_detail_provide" to """{"projectId":"o1","projectName":"评估"}"""
                        to "#/oem_user/o1?postCode=TASK|=评估|ANTI_SCREENCAST",
                "task_click_mix_h5_detail_provide" to """{"projectName":"易培","type":"a","id":"m1","projectType":"b"}"""
                        to "=https://app.example/mix-h5/index.html#/detail?type=a&id=m1&projectType=b|=易培"
        ).forEach { (call, screen) ->
            assertTrue(call.first, call(call.first, call.second).isSuccess)
            val s = started()
            assertTrue("${call.first}: $s", screen.split("|").all { it in s })
        }
        // 调查：已结束优先于未开始；进行中按是否参与
        val now = System.currentTimeMillis()
        // Times are epoch ms, and 1e8 ms is about 28 hours, so now + 1e8 to now + 2e8 lies wholly
        // ahead; "1,2" has already ended, so it must give EXPIRE even though joined is true.
        listOf("1,2,true" to "EXPIRE", "${now + 1e8.toLong()},${now + 2e8.toLong()},false" to "NO_START",
                "1,${now + 1e8.toLong()},true" to "ACCOMPLISH", "1,${now + 1e8.toLong()},false" to "ENTER").forEach { (t, state) ->
            val (start, end, joined) = t.split(",")
            // The survey state appears in the started route as /qsmInfo/s1/<state>.
            assertTrue(call("task_click_survey_detail_provide",
                    """{"surveyId":"s1","surveyName":"调查","startTime":$start,"endTime":$end,"joined":$joined}""").isSuccess)
            val s = started()
            assertTrue(s, "/qsmInfo/s1/$state?postCode=TASK" in s)
        }
    }

    @Test
    fun courseDetailAsksServerWithIdElseCourseIdAndMissingParamFails() {
        // Replies in request order: c1 is allowed and c2 is refused with a message.
        server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":true}"""))
        server.enqueue(MockResponse().setBody("""{"code":2001,"msg":"未报名该课程","bizResult":null}"""))
        // An empty id falls back to courseId, so the second request asks about c2.
        listOf("""{"id":"c1","courseId":"c2"}""" to "c1", """{"id":"","courseId":"c2"}""" to "c2").forEach { (param, id) ->
            assertTrue(call("task_click_course_detail_provide", param).isSuccess)
            assertEquals("/els/checkUserCanLoadCourse.do {\"courseId\":\"$id\"}", requests(1)[0])
        }
        // 允许则打开课程详情，不允许时提示原因
        val end = System.currentTimeMillis() + 5000
        // Idles the main looper for up to 5 s until the refusal's toast appears.
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertEquals("未报名该课程", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        val s = started()
        // Only the allowed course opens CourseDetailActivity; the refused one starts nothing,
        // which the next line checks.
        assertTrue(s, s.startsWith("com.galmetra.biz.course.ui.CourseDetailActivity") && "courseId=c1" in s)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Without a parameter, every detail action fails.
        listOf("course", "study_map", "exam", "survey", "evaluation", "mix_h5").forEach {
            assertFalse(it, call("task_click_${it}_detail_provide").isSuccess)
        }
    }

    /** Async actions: call() off the main thread while the main looper runs the answer. */
    private fun callAsync(action: String): CCResult {
        // call() blocks until the component answers, and that answer needs the main looper, so
        // call runs on a worker thread while this thread idles the looper every 10 ms.
        val future = Executors.newSingleThreadExecutor().submit<CCResult> { call(action) }
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // get() rethrows, wrapped, anything the worker's call threw.
        return future.get()
    }

    @Test
    fun taskListsAnswerTheServersArrayOrTheErrorCause() {
        // Each action maps to its expected request path and to the id key its items carry.
        mapOf("task_course_task_provide" to ("/els/getTopCourseTaskList.do" to "id"),
                "task_study_map_task_provide" to ("/map/getTopMapTaskList.do?size=3" to "projectId"),
                "task_exam_task_provide" to ("/exam/getTopExamTaskList.do?size=3" to "examId"),
                "task_survey_task_provide" to ("/qsm/getTopSurveyTaskList.do?size=3" to "surveyId"),
                "task_evaluation_task_provide" to ("/oem/getTopOemTaskList.do?size=3" to "projectId")
        ).forEach { (action, req) ->
            server.enqueue(MockResponse().setBody("""{"code":1001,"msg":"","bizResult":[{"${req.second}":"x1"}]}"""))
            val result = callAsync(action)
            // The list arrives as a JSON string under the unnamed key, with "" as the fallback
            // when it is absent.
            val list = result.getDataItemWithNoKey<String>("")
            assertTrue("$action: $list", result.isSuccess && list.startsWith("[{") && "\"${req.second}\":\"x1\"" in list)
            val request = server.takeRequest()
            assertEquals(req.first, request.path)
            // Only the course list sends paging in the body, page 1 of size 3; the other lists put
            // size=3 in the query.
            if (action == "task_course_task_provide") assertEquals("""{"pageNo":1,"pageSize":3}""", request.body.readUtf8())
        }

        server.enqueue(MockResponse().setBody("""{"code":2001,"msg":"暂无权限","bizResult":null}"""))
        // A refused list call fails, with the reply's msg as errorMessage.
        val error = callAsync("task_exam_task_provide")
        assertFalse(error.isSuccess)
        assertEquals("暂无权限", error.errorMessage)
    }
}
