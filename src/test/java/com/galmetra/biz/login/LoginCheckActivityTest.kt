/*
 * Exercises LoginCheckActivity, whose labels and button action depend on
 * appBaseInfo.loginCheckType. Type 1 checks or binds WeChat against userInfo.unionId, type 2
 * checks or enrols a face depending on the stored face image, and type 0 closes the screen at
 * once. All state lives in the GlobalData singleton, so setUp clears userInfo and the face image,
 * and open() sets the type before the activity is built. Network calls run on real io threads;
 * go() only idles the looper, and waitUntil is used wherever a server answer must arrive first.
 */
package com.galmetra.biz.login

import android.view.View
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.android.defaults.LoginActivity
import com.galmetra.biz.face.BizFaceComponent
import com.galmetra.biz.face.ui.FaceCameraActivity
import com.galmetra.biz.login.ui.LoginCheckActivity
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.bean.AppBaseInfoBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.standin.wechat.WeChatSignInComponent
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

@RunWith(RobolectricTestRunner::class)
class LoginCheckActivityTest {

    private val server = MockWebServer()
    /**
     * The same singleton instance the activity reads, so values set here are what the screen sees
     * during setup.
     */
    private val data = GlobalData.getInstance()

    @Before
    fun setUp() {
        UrlConstant.BASE_URL = server.url("/").toString()
        // Cleared before each test because the singleton keeps its values between tests in the
        // same process.
        data.userInfo = null
        data.faceImageBase64 = null
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(type: Int): LoginCheckActivity {
        // Set before building, because the state checked right after setup depends on it.
        data.appBaseInfo = AppBaseInfoBean(loginCheckType = type)
        return Robolectric.buildActivity(LoginCheckActivity::class.java).setup().get()
    }

    private fun LoginCheckActivity.text(id: Int) = findViewById<TextView>(id)

    private fun LoginCheckActivity.go() {
        findViewById<View>(R.id.tvLoginCheckGo).performClick()
        // Runs work the click posts to the main looper, which is enough for paths that make no
        // network call.
        idle()
    }

    @Test
    fun screenStateByCheckTypeAndBackToLogin() {
        // A non-null unionId counts as bound: the state text is enabled and shows the nickname,
        // and the button offers to verify.
        data.userInfo = UserInfoBean(unionId = "u1", wxNickName = "小明")
        open(1).run {
            assertTrue(text(R.id.tvLoginCheckState).isEnabled)
            assertEquals("已绑定微信：小明", text(R.id.tvLoginCheckState).text.toString())
            assertEquals("去验证", text(R.id.tvLoginCheckGo).text.toString())
            // Going back from this screen starts LoginActivity.
            onBackPressed()
            assertEquals(LoginActivity::class.java.name, nextStarted())
        }
        // An empty UserInfoBean has no unionId, so the state is disabled and the button offers
        // binding instead.
        data.userInfo = UserInfoBean()
        open(1).run {
            assertFalse(text(R.id.tvLoginCheckState).isEnabled)
            assertEquals("去绑定", text(R.id.tvLoginCheckGo).text.toString())
        }
        open(2).run {
            assertEquals("未录入人脸", text(R.id.tvLoginCheckState).text.toString())
            assertEquals("去录入", text(R.id.tvLoginCheckGo).text.toString())
        }
        // Once a face is stored, the state text is hidden and the button switches to verifying.
        data.faceImageBase64 = "face"
        open(2).run {
            assertEquals(View.GONE, text(R.id.tvLoginCheckState).visibility)
            assertEquals("去验证", text(R.id.tvLoginCheckGo).text.toString())
        }
        // Type 0 finishes the activity during setup.
        assertTrue(open(0).isFinishing)
    }

    @Test
    fun weChatVerifyMatchAndMismatch() {
        // WeChatSignInComponent returns a fixed UNION_ID, so a user holding that id matches, while
        // "another" below does not.
        data.userInfo = UserInfoBean(unionId = WeChatSignInComponent.UNION_ID)
        open(1).run {
            go()
            assertTrue(isFinishing)
            assertEquals("验证成功", lastToast())
        }
        data.userInfo = UserInfoBean(unionId = "another")
        open(1).run {
            go()
            assertFalse(isFinishing)
            assertEquals("验证失败，请重新登录", lastToast())
            // A mismatch keeps this screen open and also starts LoginActivity.
            assertEquals(LoginActivity::class.java.name, nextStarted())
        }
    }

    @Test
    fun weChatBindSuccessAndFailure() {
        data.userInfo = UserInfoBean()
        server.enqueue(reply())
        open(1).run {
            go()
            val request = server.takeRequest(5, SECONDS)!!
            assertEquals("/user/bindWeChat.do", request.path)
            // The bind request carries the OPEN_ID from WeChatSignInComponent in its JSON body.
            assertTrue(request.body.readUtf8().contains("\"openId\":\"${WeChatSignInComponent.OPEN_ID}\""))
            waitUntil { isFinishing }
            assertEquals("绑定成功", lastToast())
            // A successful bind writes the returned union id back into GlobalData's userInfo.
            assertEquals(WeChatSignInComponent.UNION_ID, data.userInfo?.unionId)
        }
        data.userInfo = UserInfoBean()
        // A non-1001 code shows the server's msg as the toast, and the screen stays open.
        server.enqueue(reply(1002, "该微信已绑定其他账号"))
        open(1).run {
            go()
            waitUntil { lastToast() == "该微信已绑定其他账号" }
            assertFalse(isFinishing)
        }
    }

    @Test
    fun faceButtonOpensLoginFaceCheck() {
        open(2).run {
            go()
            assertEquals(FaceCameraActivity::class.java.name, nextStarted())
            // The face button goes through BizFaceComponent with the login scene; the test answers
            // that pending CC call itself through its ccCallId instead of using the camera.
            assertEquals("FaceRecognitionAppLogin", BizFaceComponent.faceCCData.fromScene)
            CC.sendCCResult(BizFaceComponent.faceCCData.ccCallId, CCResult.success())
            idle()
            assertTrue(isFinishing)
        }
        open(2).run {
            go()
            nextStarted()
            // An error answer keeps this screen open and starts LoginActivity.
            CC.sendCCResult(BizFaceComponent.faceCCData.ccCallId, CCResult.error("未通过"))
            idle()
            assertFalse(isFinishing)
            assertEquals(LoginActivity::class.java.name, nextStarted())
        }
    }
}
