/*
 * Drives the face camera screen end to end under Robolectric. A CC call to biz_face opens
 * FaceCameraActivity, the shutter is clicked, and the test checks the single CCResult together
 * with what the app's own backend received; that backend is a MockWebServer behind
 * UrlConstant.BASE_URL. With no stored face and the course-punch preset, the photo is uploaded and
 * a true identify result is logged. With a stored face, the login preset and a failing outside
 * compare service, the call answers an error and logs false. GlobalData's face image and the
 * preset must both be set before shoot(), because together they select the path.
 */
package com.galmetra.biz.face

import android.Manifest
import android.widget.Button
import com.billy.cc.core.component.CCResult
import com.galmetra.biz.face.ui.FaceCameraActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.R
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.bean.FaceRecognitionType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceCameraActivityTest {
    /**
     * Stands in for the app's own API (upload and log calls); Face++ and Baidu are served
     * separately by FaceOutsideServer.
     */
    private val backend = MockWebServer()
    /**
     * Collects every CCResult the callback delivers, so single() proves exactly one answer was
     * sent.
     */
    private val results = mutableListOf<CCResult>()

    @Before
    fun setUp() {
        UrlConstant.BASE_URL = backend.url("/").toString()
        // Grants the camera permission up front, so building the camera activity does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = backend.shutdown()

    /** the camera screen the CC call opens takes a photo; waits for the CC result */
    private fun shoot(preset: FaceRecognitionType): FaceCameraActivity {
        // openFace returns the host activity; its next started intent is the one aimed at
        // FaceCameraActivity, reused here to build the screen.
        val intent = shadowOf(openFace(preset, results)).nextStartedActivity
        val camera = Robolectric.buildActivity(FaceCameraActivity::class.java, intent).setup().get()
        camera.findViewById<Button>(R.id.btnFaceCameraShutter).performClick()
        // Pumps the main looper until the CC callback has added a result; the network work runs on
        // real threads.
        awaitMain { results.isNotEmpty() }
        return camera
    }

    @Test
    fun enrolUploadsThePhotoAndAnswersSuccess() {
        // A null stored face sends the shot down the enrol path instead of a compare.
        GlobalData.getInstance().faceImageBase64 = null
        repeat(2) { backend.enqueue(MockResponse().setBody(OK_BODY)) } // upload, log
        val camera = shoot(FaceRecognitionType.FaceRecognitionAppCoursePunch)
        assertTrue(results.single().isSuccess && camera.isFinishing)
        // Requests come back in send order, so the upload must be first and the log second.
        assertEquals("/mine/faceInfoUpload.do", backend.next().path)
        assertTrue(backend.next().body.readUtf8().contains("\"identifyResult\":true"))
    }

    @Test
    fun failedCompareAnswersErrorAndLeavesOnFailExit() {
        // A stored face makes the screen compare the shot rather than upload it.
        GlobalData.getInstance().faceImageBase64 = "c3RhbmRhcmQ="
        backend.enqueue(MockResponse().setBody(OK_BODY)) // log
        // The token call succeeds but the compare returns 500, so the compare fails after
        // authentication.
        val outside = FaceOutsideServer.start {
            if (it.path!!.startsWith("/oauth/")) MockResponse().setBody("{\"access_token\":\"tk\"}")
            else MockResponse().setResponseCode(500)
        }
        try {
            val camera = shoot(FaceRecognitionType.FaceRecognitionAppLogin)
            assertTrue(!results.single().isSuccess && camera.isFinishing)
            assertTrue(backend.next().body.readUtf8().contains("\"identifyResult\":false"))
        } finally {
            // Stopping in finally clears the JVM proxy and trust-store properties even when an
            // assertion fails.
            FaceOutsideServer.stop(outside)
        }
    }
}
