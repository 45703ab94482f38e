package com.galmetra.biz.face

import android.app.Activity
import android.os.Looper
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.lib.base.bean.FaceRecognitionType
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.*
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

const val OK_BODY = "{\"code\":1001,\"msg\":\"\"}"

/**
 * Face++ and Baidu (fixed https hosts) played by a local MockWebServer: JVM settings send https
 * through it as a proxy (CONNECT) and trust its okhttp-tls certificate.
 */
object FaceOutsideServer {
    private val cert = HeldCertificate.Builder().addSubjectAlternativeName("api-cn.faceplusplus.com")
        .addSubjectAlternativeName("aip.baidubce.com").build()
    private val props = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "https.proxyHost", "https.proxyPort")

    fun start(answer: (RecordedRequest) -> MockResponse) = MockWebServer().apply {
        useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true)
        dispatcher = object : Dispatcher() {
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            override fun dispatch(request: RecordedRequest) = if (request.method == "CONNECT") peek() else answer(request)
        }
        start()
        val store = File.createTempFile("face", ".p12").apply { deleteOnExit() }
        store.outputStream().use {
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("face", cert.certificate) }
                .store(it, "face".toCharArray())
        }
        props.zip(listOf(store.path, "face", hostName, port.toString())).forEach { System.setProperty(it.first, it.second) }
    }

    fun stop(server: MockWebServer) {
        props.forEach { System.clearProperty(it) }
        server.shutdown()
    }
}

/** next request other than the proxy's CONNECT */
fun MockWebServer.next(): RecordedRequest = generateSequence { takeRequest(5, SECONDS) }.first { it.method != "CONNECT" }

/** runs posted main-thread work until done() (io work runs on real threads) */
fun awaitMain(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

/** face_intent_to_face from an activity; returns the host, whose next started intent is the target */
fun openFace(preset: FaceRecognitionType, results: MutableList<CCResult>): Activity {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    CC.obtainBuilder("biz_face").setActionName("face_intent_to_face").setContext(host)
        .setParamWithNoKey(GsonUtils.toJson(preset)).build()
        .callAsyncCallbackOnMainThread { _, r -> results += r }
    awaitMain { true }
    return host
}
