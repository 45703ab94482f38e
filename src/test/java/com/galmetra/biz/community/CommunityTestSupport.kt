/*
 * Shared helpers for the community tests: a success-reply builder, a polling wait that fails on
 * timeout, and a RecyclerView row lookup that forces layout first.
 */
package com.galmetra.biz.community

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Wraps bizResult in the success envelope with code 1001; by default bizResult is null.
 */
fun ok(bizResult: String = "null") = MockResponse().setBody("""{"code":1001,"msg":"ok","bizResult":$bizResult}""")

/** Runs main-thread work until [cond] holds (RxJava io work runs on real threads). */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!cond() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    // A condition that is still false after 5 s fails the test here.
    assertTrue(cond())
}

fun RecyclerView.row(position: Int): View {
    // An exact 1080x1920 pass lays rows out so their holders exist; a row beyond that area has no
    // holder, and the !! throws.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
