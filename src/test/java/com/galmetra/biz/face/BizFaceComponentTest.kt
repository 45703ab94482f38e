package com.galmetra.biz.face

import android.app.Activity
import android.content.Intent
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
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BizFaceComponentTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<CCResult>()

    private fun open(preset: FaceRecognitionType): Intent {
        CC.obtainBuilder("biz_face").setActionName("face_intent_to_face").setContext(host)
            .setParamWithNoKey(GsonUtils.toJson(preset)).build()
            .callAsyncCallbackOnMainThread { _, r -> results += r }
        awaitMain { true }
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun presetsOpenTheirScreens() {
        GlobalData.getInstance().faceImageBase64 = null
        assertEquals(FaceInfoAndGuideActivity::class.java.name, open(FaceRecognitionType.FaceRecognitionAppExam).component!!.className)
        val enrol = open(FaceRecognitionType.FaceRecognitionAppLogin)
        assertEquals(FaceCameraActivity::class.java.name, enrol.component!!.className)
        assertEquals(1, enrol.getIntExtra("layout_type", -1))
        GlobalData.getInstance().faceImageBase64 = "face"
        assertEquals(0, open(FaceRecognitionType.FaceRecognitionAppCoursePunch).getIntExtra("layout_type", -1))
        assertTrue(results.isEmpty()) // detector calls stay open for the camera screen
        assertEquals(FaceInfoAndGuideActivity::class.java.name, open(FaceRecognitionType.FaceRecognitionAppUserRecord).component!!.className)
        assertTrue(results.single().isSuccess)

        val guide = Robolectric.buildActivity(FaceInfoAndGuideActivity::class.java).setup().get()
        guide.findViewById<Button>(R.id.btnFaceGuideStart).performClick()
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(FaceCameraActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("layout_type", -1))
    }

    @Test
    fun logRecordPostsTheLog() {
        val server = MockWebServer().apply { enqueue(MockResponse().setBody(OK_BODY)) }
        UrlConstant.BASE_URL = server.url("/").toString()
        val data = FaceRecognitionType.FaceRecognitionAppLogin.copy().apply { identifyResult = true }
        val result = CC.obtainBuilder("biz_face").setActionName("action_face_log_record")
            .setParamWithNoKey(GsonUtils.toJson(data)).build().call()
        assertTrue(result.isSuccess)
        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("/face/faceLogRecord.do", request.path)
        assertEquals("{\"faceLog\":{\"faceSupplier\":\"baidu\",\"fromScene\":\"FaceRecognitionAppLogin\",\"identifyResult\":true,\"terminal\":\"ANDROID\"}}",
            request.body.readUtf8())
        awaitMain { true }
        server.shutdown()
    }
}
