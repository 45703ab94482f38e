package com.galmetra.biz.face

import android.os.Looper
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.Shadows.shadowOf

/**
 * Face++ and Baidu (fixed https hosts) played by a local MockWebServer: JVM settings send https
 * through it as a proxy (CONNECT) and trust its okhttp-tls certificate.
 */
object FaceOutsideServer {
    private val cert = HeldCertificate.Builder()
        .addSubjectAlternativeName("api-cn.faceplusplus.com")
        .addSubjectAlternativeName("aip.baidubce.com")
        .build()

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
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "face")
        System.setProperty("https.proxyHost", hostName)
        System.setProperty("https.proxyPort", port.toString())
    }

    fun stop(server: MockWebServer) {
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "https.proxyHost", "https.proxyPort")
            .forEach { System.clearProperty(it) }
        server.shutdown()
    }
}

/** next request other than the proxy's CONNECT */
fun MockWebServer.next(): RecordedRequest =
    generateSequence { takeRequest(5, SECONDS) }.first { it.method != "CONNECT" }

/** runs posted main-thread work until done() (io work runs on real threads) */
fun awaitMain(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

const val OK_BODY = "{\"code\":1001,\"msg\":\"\"}"
