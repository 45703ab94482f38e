package com.galmetra.biz.login

import android.os.Looper
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

fun reply(code: Int = 1001, msg: String = "ok", bizResult: String = "null") =
    MockResponse().setBody("""{"code":$code,"msg":"$msg","bizResult":$bizResult}""")

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs main-thread work until [cond] holds (RxJava io work runs on real threads). */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        idle()
    }
    assertTrue(cond())
}

/** blankj ToastUtils shows its text in the toast's own view */
fun lastToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

fun nextStarted() = shadowOf(Utils.getApp()).nextStartedActivity?.component?.className
