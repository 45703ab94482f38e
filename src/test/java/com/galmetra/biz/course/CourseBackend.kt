package com.galmetra.biz.course

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galmetra.lib.base.api.UrlConstant
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * MockWebServer playing the three list services: page 1 is full (50 rows), later pages are short (2 rows),
 * keyword "无" gives none. Map row 0..2 carry the rounding and "0.0" cases.
 */
class CourseBackend {
    val server = MockWebServer()
    /** path's last segment to request body, in arrival order */
    val requests = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val method = request.path!!.substringAfterLast('/')
                val body = JSONObject(request.body.readUtf8())
                requests += method to body
                val pageNo = body.getInt("pageNo")
                val count = if (body.optString("keyword") == "无") 0 else if (pageNo == 1) 50 else 2
                val rows = (0 until count).joinToString(",") { row(method, pageNo, it) }
                val bizResult = if (method.startsWith("getListMyLean")) "[$rows]" else """{"pageNo":$pageNo,"rows":[$rows]}"""
                return MockResponse().setBody("""{"code":1001,"msg":"","bizResult":$bizResult}""")
            }
        }
        server.start()
        UrlConstant.BASE_URL = server.url("/").toString()
    }

    private fun row(method: String, page: Int, i: Int) = when {
        method.startsWith("getListMyLean") -> JSONObject(mapOf(
            "projectName" to "地图$page-$i", "projectId" to "m$page-$i", "mobileMapTemplate" to "T1", "totalStage" to 3,
            "complete" to listOf(66.5, 67.5, null).getOrElse(i) { 10 },
            "totalCoursePeriod" to (if (i == 0) 12.5 else null), "totalCourseScore" to (if (i == 0) 2.0 else null),
            "certName" to (if (i == 0) "结业证书" else null))).toString()
        method.startsWith("getListStudyPlans") ->
            """{"id":"p$page-$i","planName":"计划$page-$i","startTime":"2024-01-01","endTime":"2024-06-30"}"""
        else -> """{"id":"c$page-$i","courseName":"课程$page-$i","studyProgress":40}"""
    }

    /** requests to one method, bodies only */
    fun bodies(method: String) = requests.filter { it.first.startsWith(method) }.map { it.second }

    /** Runs main-looper work until cond holds (io work runs on real threads), at most 5 s. */
    fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out; requests: $requests" }
            Thread.sleep(10)
        }
    }
}

/** the TextViews under a view, in layout order */
fun View.texts(): List<TextView> = if (this is TextView) listOf(this)
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } }.orEmpty()
