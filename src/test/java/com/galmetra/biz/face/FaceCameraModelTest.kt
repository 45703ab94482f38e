/*
 * Checks FaceCameraModel.faceCompare against Face++ and Baidu as played by FaceOutsideServer. The
 * supplier string picks the route, and the answer is a bean holding the supplier name and the
 * score, with a null score when the service returns an error body.
 */
package com.galmetra.biz.face

import com.galmetra.biz.face.mvp.model.FaceCameraModel
import com.galmetra.biz.face.mvp.model.bean.FaceCompareResultBean
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FaceCameraModelTest {
    /**
     * Kept mutable so the last sub-case can switch the Baidu match answer to an error body without
     * restarting the server.
     */
    private var match = "{\"result\":{\"score\":88.5}}"

    private fun compare(supplier: String): FaceCompareResultBean {
        var out: FaceCompareResultBean? = null
        // The observable answers asynchronously, so awaitMain pumps the main looper until the
        // subscriber sets out.
        FaceCameraModel().faceCompare(supplier, "aW1n", "c3Rk").subscribe { out = it }
        awaitMain { out != null }
        return out!!
    }

    @Test
    fun comparesThroughFacePlusPlusAndBaidu() {
        val server = FaceOutsideServer.start {
            MockResponse().setBody(when {
                it.path!!.startsWith("/facepp/v3/compare") -> "{\"confidence\":91.2}"
                it.path!!.startsWith("/oauth/2.0/token") -> "{\"access_token\":\"tk\"}"
                else -> match
            })
        }
        try {
            assertEquals(FaceCompareResultBean("face++", 91.2), compare("face++"))
            // Face++ receives a form-encoded body with the two images in argument order.
            assertTrue(server.next().body.readUtf8().contains("image_base64_1=aW1n&image_base64_2=c3Rk"))

            assertEquals(FaceCompareResultBean("baidu", 88.5), compare("baidu"))
            // Baidu needs two requests in order: a client-credentials token request, then the
            // match request, which carries the returned token tk as a query parameter.
            assertTrue(server.next().path!!.endsWith("grant_type=client_credentials"))
            val matchRequest = server.next()
            assertTrue(matchRequest.path!!.startsWith("/rest/2.0/face/v3/match?access_token=tk"))
            assertTrue(matchRequest.body.readUtf8().startsWith("[{\"image\":\"aW1n\",\"image_type\":\"BASE64\""))

            match = "{\"error_code\":222202,\"error_msg\":\"pic not has face\"}"
            // An unknown supplier such as "other" still yields a bean named baidu, and the error
            // body without a score maps to a null score.
            assertEquals(FaceCompareResultBean("baidu", null), compare("other"))
        } finally {
            FaceOutsideServer.stop(server)
        }
    }
}
