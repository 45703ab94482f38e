/*
 * Calls the biz_mine component's mine_face_info_upload action with a supplier and a photo path. A
 * success answer must store the photo as Base64 in GlobalData and post it with the supplier. An
 * error answer must come back as the CCResult's error message. Both calls use one server whose two
 * queued answers are consumed in call order.
 */
package com.galmetra.biz.mine

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.biz.face.OK_BODY
import com.galmetra.biz.face.awaitMain
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import java.io.File
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BizMineComponentTest {
    /**
     * Writes a three-byte file to the app cache when the test instance is created, so its Base64
     * form is short and known.
     */
    private val photo = File(RuntimeEnvironment.getApplication().cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    private fun upload(): CCResult {
        var result: CCResult? = null
        CC.obtainBuilder("biz_mine").setActionName("mine_face_info_upload").addParam("faceSupplier", "baidu")
            .addParam("imgPath", photo.path).build().callAsyncCallbackOnMainThread { _, r -> result = r }
        // Pumps the main looper until the async callback delivers, for up to the five seconds
        // awaitMain allows.
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun uploadKeepsTheFaceOrAnswersTheServerMessage() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(OK_BODY))
        // Answers the second upload() call with a failure code, and its msg is expected as the
        // error message.
        server.enqueue(MockResponse().setBody("{\"code\":2001,\"msg\":\"照片中没有人脸\"}"))
        UrlConstant.BASE_URL = server.url("/").toString()
        GlobalData.getInstance().faceImageBase64 = null

        assertTrue(upload().isSuccess)
        // AQID is the Base64 of the bytes 1, 2, 3 written to p.jpg.
        assertEquals("AQID", GlobalData.getInstance().faceImageBase64)
        val request = server.takeRequest(5, SECONDS)!!
        assertEquals("/mine/faceInfoUpload.do", request.path)
        assertEquals("{\"faceSupplier\":\"baidu\",\"faceImageBase64\":\"AQID\"}", request.body.readUtf8())
        assertEquals("照片中没有人脸", upload().errorMessage)
        server.shutdown()
    }
}
