/*
 * Exercises the biz_face component. Each FaceRecognitionType preset opened through openFace should
 * start either the guide screen or the camera screen. layout_type depends on the preset and on
 * whether GlobalData holds a stored face image. The second test checks that action_face_log_record
 * posts the preset to face/faceLogRecord.do. Component results collect in results, which shows
 * which calls have completed.
 */
package com.galmetra.biz.face

import android.widget.Button
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.face.ui.FaceCameraActivity
import com.galmetra.biz.face.ui.FaceInfoAndGuideActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.R
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.bean.FaceRecognitionType
import com.galmetra.lib.base.bean.FaceRecognitionType.Companion as Preset
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BizFaceComponentTest {
    private val results = mutableListOf<CCResult>()
    private val guide = FaceInfoAndGuideActivity::class.java.name
    private val camera = FaceCameraActivity::class.java.name
    /**
     * Returns the next activity started from the activity that openFace returns for the preset.
     */
    private fun target(preset: FaceRecognitionType) = shadowOf(openFace(preset, results)).nextStartedActivity

    @Test
    fun presetsOpenTheirScreens() {
        // With no stored face, the exam preset goes to the guide, and the login preset opens the
        // camera with layout 1.
        GlobalData.getInstance().faceImageBase64 = null
        assertEquals(guide, target(Preset.FaceRecognitionAppExam).component!!.className)
        val enrol = target(Preset.FaceRecognitionAppLogin)
        assertEquals(camera to 1, enrol.component!!.className to enrol.getIntExtra("layout_type", -1))
        // Once a face is stored, the course-punch preset opens the camera with layout 0.
        GlobalData.getInstance().faceImageBase64 = "face"
        assertEquals(0, target(Preset.FaceRecognitionAppCoursePunch).getIntExtra("layout_type", -1))
        assertTrue(results.isEmpty()) // detector calls stay open for the camera screen
        // The user-record preset opens the guide and completes its call at once, which makes it
        // the only result.
        assertEquals(guide, target(Preset.FaceRecognitionAppUserRecord).component!!.className)
        assertTrue(results.single().isSuccess)

        // The guide's start button leads to the camera with layout 0.
        val guideScreen = Robolectric.buildActivity(FaceInfoAndGuideActivity::class.java).setup().get()
        guideScreen.findViewById<Button>(R.id.btnFaceGuideStart).performClick()
        val next = shadowOf(guideScreen).nextStartedActivity
        assertEquals(camera to 0, next.component!!.className to next.getIntExtra("layout_type", -1))
    }

    @Test
    fun logRecordPostsTheLog() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(OK_BODY)) }
        UrlConstant.BASE_URL = server.url("/").toString()
        // copy() lets identifyResult be set without touching the shared preset object.
        val data = Preset.FaceRecognitionAppLogin.copy().apply { identifyResult = true }
        assertTrue(CC.obtainBuilder("biz_face").setActionName("action_face_log_record")
            .setParamWithNoKey(GsonUtils.toJson(data)).build().call().isSuccess)
        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("/face/faceLogRecord.do", request.path)
        // The body wraps the preset's fields in faceLog; fromScene carries the preset's name.
        assertEquals("{\"faceLog\":{\"faceSupplier\":\"baidu\",\"fromScene\":\"FaceRecognitionAppLogin\",\"identifyResult\":true,\"terminal\":\"ANDROID\"}}",
            request.body.readUtf8())
        awaitMain { true }
        server.shutdown()
    }
}
