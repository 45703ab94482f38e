/*
 * Tests the shared network layer against a MockWebServer. RetrofitManager services sign each
 * request with -TIME, -SIGN and -SID headers built from the stored session id and secret key.
 * NetworkLocalLogInterceptor stores each call in AppLocalDatabase from a coroutine, so logged()
 * polls the table rather than reading it once. ResponseUtils either unwraps bizResult or raises
 * ApiException when the code is not 1001.
 */
package com.galmetra.lib.base

import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.dao.NetworkLocalLogBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.NetworkLocalLogInterceptor
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.utils.TbcSPUtils
import io.reactivex.rxjava3.core.Observable
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class NetTest {

    /**
     * A single POST endpoint whose path user/info.do also supplies the module and method used in
     * the signature.
     */
    interface Api {
        @POST("user/info.do")
        fun info(@Body body: Map<String, String>): Observable<BaseResponse<String>>
    }

    private val server = MockWebServer()

    private fun api(): Api {
        // Set before each service is created, so the service targets this server.
        UrlConstant.BASE_URL = server.url("/").toString()
        return RetrofitManager.createApiService(Api::class.java)
    }

    private fun reply(code: Int, msg: String, bizResult: String?) = server.enqueue(
        MockResponse().setBody("""{"code":$code,"msg":"$msg","bizResult":${bizResult?.let { "\"$it\"" }}}""")
    )

    /** Waits for the interceptor's coroutine to store the entry whose url ends with [path]. */
    private fun logged(path: String): NetworkLocalLogBean? {
        // Polls up to 50 times at 100 ms, about five seconds, and returns null if no matching
        // entry is ever stored.
        repeat(50) {
            val all = runBlocking { AppLocalDatabase.getInstance().getNetworkLocalLogDao().queryAllCourseStudyLog() }
            all.firstOrNull { it.url.endsWith(path) }?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestIsSignedAndLogged() {
        TbcSPUtils.getSP().put("SESSIONID", "sid-1")
        TbcSPUtils.getSP().put("SECRETKEY", "key-1")
        reply(1001, "ok", "a")
        api().info(mapOf("k" to "v")).blockingFirst()
        val signed = server.takeRequest()
        // The client's timestamp is read back from the request so the expected signature can be
        // rebuilt with the same time.
        val time = signed.getHeader("-TIME")!!
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("key-1".toByteArray(), "HmacSHA1")) }
        // The signature is Base64 of HmacSHA1, keyed by the secret key, over
        // module=user&method=info.do&time=<time>; module and method are the two parts of the
        // request path.
        val expected = Base64.getEncoder().encodeToString(mac.doFinal("module=user&method=info.do&time=$time".toByteArray()))
        assertEquals(expected, signed.getHeader("-SIGN"))
        assertEquals("sid-1", signed.getHeader("-SID"))

        TbcSPUtils.getSP().remove("SECRETKEY")
        reply(1001, "ok", "a")
        api().info(mapOf("k" to "v")).blockingFirst()
        // Without a secret key the -SIGN header is still sent, but empty.
        assertEquals("", server.takeRequest().getHeader("-SIGN"))

        val log = logged("/user/info.do")!!
        assertEquals("POST", log.requestMethod)
        assertTrue(log.requestHeaders.contains("-SIGN"))
        // Each stored entry carries a trace id beginning with Android_.
        assertTrue(log.traceId.startsWith("Android_"))
        assertEquals("""{"k":"v"}""", log.requestBody)
        assertTrue(log.responseBody!!.contains("1001"))
    }

    @Test
    fun logHonoursOnlyErrorAndFilterUrl() {
        fun call(client: OkHttpClient, path: String) {
            server.enqueue(MockResponse().setBody("{}"))
            // Calls the client directly without Retrofit, and closes the response so the
            // connection is released.
            client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        }
        // This client and the one below differ only in the boolean argument; both get the filter
        // string keep.
        val all = OkHttpClient.Builder().addInterceptor(NetworkLocalLogInterceptor(false, "keep")).build()
        val filtered = OkHttpClient.Builder().addInterceptor(NetworkLocalLogInterceptor(true, "keep")).build()
        call(all, "/a/drop1.do")
        call(filtered, "/a/drop2.do")
        call(filtered, "/keep/b.do")
        // the drop decision is made before each call returns: once later entries are stored, drop2 never will be
        assertTrue(logged("/keep/b.do") != null)
        // The client built with false stores drop1 even though its path lacks keep.
        assertTrue(logged("/a/drop1.do") != null)
        val stored = runBlocking { AppLocalDatabase.getInstance().getNetworkLocalLogDao().queryAllCourseStudyLog() }
        assertTrue(stored.none { it.url.endsWith("/a/drop2.do") })
    }

    @Test
    fun handleResultPassesBizResultOrRaisesApiException() {
        reply(1001, "ok", "data")
        assertEquals("data", api().info(mapOf()).compose(ResponseUtils.handleResult()).blockingFirst())

        reply(1001, "ok", null)
        // handleResultNullable wraps the bizResult, so a JSON null arrives as a wrapper whose
        // value is null instead of an error.
        assertNull(api().info(mapOf()).compose(ResponseUtils.handleResultNullable()).blockingFirst().value)

        // A non-1001 code makes handleResult raise ApiException with that code, and handleMessage
        // returns the server's msg.
        reply(2001, "登录已过期", null)
        try {
            api().info(mapOf()).compose(ResponseUtils.handleResult()).blockingFirst()
            // Reached only if no exception was raised.
            fail()
        } catch (e: ApiException) {
            assertEquals(2001, e.code)
            assertEquals("登录已过期", ExceptionHandle.handleMessage(e))
        }
    }
}
