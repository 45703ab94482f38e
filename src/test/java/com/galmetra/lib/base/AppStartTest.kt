/*
 * Checks that Robolectric starts MainApplication and that intent2TbcWeb with the ANTI_SCREENCAST
 * type opens TbcWebActivity. The screen shows the given title, loads the URL into webViewTbc and
 * sets FLAG_SECURE on its window.
 */
package com.galmetra.lib.base

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.galmetra.android.defaults.MainApplication
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.ui.TbcWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndWebScreenShowsTitleAndLoadsUrl() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        app.intent2TbcWeb("标题", "https://web.example/a", WebBizConstant.WebType.ANTI_SCREENCAST)
        // intent2TbcWeb starts the activity through the application, so the intent is read from
        // the application's shadow.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(TbcWebActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(TbcWebActivity::class.java, intent).setup().get()
        // Idled after setup so any load posted to the main looper has run before the WebView is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("标题", activity.title)
        val webView = activity.findViewById<WebView>(R.id.webViewTbc)
        assertEquals("https://web.example/a", shadowOf(webView).lastLoadedUrl)
        // FLAG_SECURE is the window flag expected for the ANTI_SCREENCAST type.
        assertTrue(activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_SECURE != 0)
    }
}
