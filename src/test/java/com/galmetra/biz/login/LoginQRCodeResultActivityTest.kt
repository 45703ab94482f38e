/*
 * Tests LoginQRCodeResultActivity, which is opened with a scanned code in the
 * login_intent_qrcode_key extra. Confirming posts the code to confirmLoginQRCode.do and closes
 * only on a true bizResult. Cancelling posts the code to the cancel endpoint and closes without
 * waiting for an answer. With a null code the cancel button is hidden, and the main button closes
 * the screen and opens the QR scanner.
 */
package com.galmetra.biz.login

import android.Manifest
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.Utils
import com.galmetra.biz.login.ui.LoginQRCodeResultActivity
import com.galmetra.lib.base.api.UrlConstant
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginQRCodeResultActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        UrlConstant.BASE_URL = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * code may be null; putExtra then stores a null extra, which the scanner case relies on.
     */
    private fun open(code: String?) = Robolectric.buildActivity(
        LoginQRCodeResultActivity::class.java,
        Intent(Utils.getApp(), LoginQRCodeResultActivity::class.java).putExtra("login_intent_qrcode_key", code)
    ).setup().get()

    @Test
    fun confirmSendsCodeAndClosesOnAnswer() {
        // Three queued answers are consumed by the three clicks in order: an error code, then
        // bizResult false, then bizResult true.
        server.enqueue(reply(1002, "二维码已失效"))
        server.enqueue(reply(bizResult = "false"))
        server.enqueue(reply(bizResult = "true"))
        open("qr-1").run {
            findViewById<View>(R.id.btnLoginQrcodeResult).performClick()
            val request = server.takeRequest(5, SECONDS)!!
            assertEquals("/login/confirmLoginQRCode.do", request.path)
            assertEquals("{\"qrCode\":\"qr-1\"}", request.body.readUtf8())
            // An error code shows the server's msg and keeps the screen open, ready for another
            // attempt.
            waitUntil { lastToast() == "二维码已失效" }
            assertFalse(isFinishing)

            findViewById<View>(R.id.btnLoginQrcodeResult).performClick()
            // A 1001 answer whose bizResult is false still counts as a failed login.
            waitUntil { lastToast() == "登录失败" }
            assertFalse(isFinishing)

            findViewById<View>(R.id.btnLoginQrcodeResult).performClick()
            waitUntil { isFinishing }
            assertEquals("登录成功", lastToast())
        }
    }

    @Test
    fun cancelReportsCancelAndCloses() {
        server.enqueue(reply())
        open("qr-2").run {
            findViewById<View>(R.id.btnLoginQrcodeCancel).performClick()
            // Asserted before the request is read: the screen finishes as soon as cancel is
            // clicked, without waiting for the server.
            assertTrue(isFinishing)
            val request = server.takeRequest(5, SECONDS)!!
            assertEquals("/login/confirmLoginQRCodeCancel.do", request.path)
            assertEquals("{\"qrCode\":\"qr-2\"}", request.body.readUtf8())
        }
    }

    @Test
    fun expiredCodeRetryReopensScanner() {
        // Grants camera and storage permissions before the click that should open the scanner.
        shadowOf(Utils.getApp()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        open(null).run {
            // With no code there is nothing to cancel, so the cancel button is hidden.
            assertEquals(View.GONE, findViewById<View>(R.id.btnLoginQrcodeCancel).visibility)
            findViewById<View>(R.id.btnLoginQrcodeResult).performClick()
            idle()
            assertTrue(isFinishing)
            assertEquals("com.galmetra.android.defaults.qrc.ui.QRCodeMainActivity", nextStarted())
        }
    }
}
