/*
 * Adds signing and client headers to an OkHttp request. intercept reads the language, session id
 * and secret key from TbcSPUtils preferences and takes the current time. It builds sign text from
 * the URL's last two path segments and that time, then signs it with HMAC-SHA1 keyed by the stored
 * secret. The signature, time, a random trace id, the escaped user agent and the app version are
 * all added as headers. If building the headers throws, the error is logged and the request is
 * still built with whatever headers were added before the failure.
 */
package com.galmetra.lib.base.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.orhanobut.logger.Logger
import com.galmetra.lib.base.utils.TbcSPUtils
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl
import okhttp3.Request

object InterceptorUtils {



    /**
     * System user agent with characters outside the printable ASCII range written as unicode escapes.
     */
     val userAgent by lazy {
        val sb = StringBuilder()
        val property = System.getProperty("http.agent")
        for (i in property!!.indices) {
            val c = property[i]
            if (c > 31.toChar() && c < 127.toChar()) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
        }
        sb.toString()
    }

     fun intercept(request: Request): Request {
        val httpUrl = request.url
        val builder = request.newBuilder()

        try {
            val local = TbcSPUtils.getSP().getString("languageCookie", "zh_CN")
            val sid = TbcSPUtils.getSP().getString("SESSIONID", "")
            // The time is epoch milliseconds as a decimal string. The same string is both signed
            // and sent in -TIME, so the receiver can rebuild the sign text.
            val time = Date().time.toString()
            val sigText = getSignText(httpUrl, time)
            val secretKey = TbcSPUtils.getSP().getString("SECRETKEY", "")
            // When no SECRETKEY is stored, this returns an empty string, so -SIGN is sent empty.
            val headSigned = doHMACSHA1Encrypt(sigText, secretKey)
            val version=AppUtils.getAppVersionName()
            builder.addHeader("TBC-TRACE-ID","Android_"+UUID.randomUUID())
                .addHeader("User-Agent", userAgent)
                .addHeader("channel", "release")
                .addHeader("-local", local)
                .addHeader("-SID", sid)
                .addHeader("-TIME", time)
                .addHeader("-SIGN", headSigned)
                .addHeader("-version",version)


        } catch (e: Exception) {
            // On failure the builder is still returned below, so the request goes out without the
            // remaining headers.
            Logger.e("Interceptor", "QueryParameter:\n$e")
        }

        return builder.build()
    }

    /**
     * HMAC-SHA1 of encryptText keyed with encryptKey, Base64 encoded; empty when there is no key.
     */
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    private fun doHMACSHA1Encrypt(encryptText: String, encryptKey: String): String {
        if (StringUtils.isEmpty(encryptKey)) {
            return ""
        }

        val keyBytes = encryptKey.toByteArray(Charset.forName("UTF-8"))
        val signingKey = SecretKeySpec(keyBytes, "HmacSHA1")

        val mac = Mac.getInstance("HmacSHA1")
        mac.init(signingKey)

        val rawHmac = mac.doFinal(encryptText.toByteArray(Charset.forName("UTF-8")))

        return EncodeUtils.base64Encode2String(rawHmac)
    }

    /**
     * Text to sign, built from the last two path segments (module and method) and the time.
     */
    private fun getSignText(httpUrl: HttpUrl, time: String): String {
        val pathSegments = httpUrl.pathSegments
        var module = ""
        var method = ""
        // For the path /api/user/login, module is "user" and method is "login", giving
        // "module=user&method=login&time=<time>". With fewer than two segments, both parts stay
        // empty.
        if (pathSegments.size > 1) {
            method = pathSegments[pathSegments.size - 1]
            module = pathSegments[pathSegments.size - 2]
        }

        return "module=$module&method=$method&time=$time"
    }

}
