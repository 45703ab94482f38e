/*
 * Runs under Robolectric and checks, through their visible results, five helpers: the
 * feature-release rules, the language choice, the loading popup, the permission callbacks and the
 * event-statistics factories. Several tests write to the GlobalData singleton and to the store
 * returned by getSP(), and the release rules and event factories read from them. The @After method
 * puts the global fields and fast mode back after each test, so one test's values do not reach the
 * next.
 */
package com.galmetra.lib.base

import android.Manifest
import android.os.LocaleList
import android.os.Looper
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.bean.EventStatisticsBean
import com.galmetra.lib.base.bean.MobileAppBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.ui.TbcWebActivity
import com.galmetra.lib.base.utils.FunctionName
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import com.galmetra.lib.base.utils.LanguageUtils
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.getSP
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies Looper, LocaleList, activities and popup shadows on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    /**
     * One instance serves every test, so any field set here outlives the test unless it is reset.
     */
    private val global = GlobalData.getInstance()

    /**
     * Runs after each test and clears what the release test sets on the global object and on
     * FunctionReleaseUtils.
     */
    @After
    fun resetGlobalData() {
        global.userInfo = null
        global.cloudSetting = CloudSettingBean()
        global.allMobileAppList = null
        FunctionReleaseUtils.isFastMode = false
    }

    @Test
    fun isReleaseFunctionRules() {
        // The function reference lets each check read as release(name).
        val release = FunctionReleaseUtils::isReleaseFunction
        // corp list
        global.userInfo = UserInfoBean(corpCode = "jiny")
        assertTrue(release(FunctionName.NEW_INDEX))
        global.userInfo = UserInfoBean(corpCode = "other")
        assertFalse(release(FunctionName.NEW_INDEX))
        // home page: the saved choice holds unless the cloud setting is newer, which is then saved
        getSP().put("user_homepage_modify_time", 150L)
        getSP().put("show_home_page", true)
        // The saved time is 150. The cloud time is 100, which is older, so the saved true holds.
        // At 200 the cloud is newer, so hideHomePage applies and the saved value becomes false.
        global.cloudSetting = CloudSettingBean(homePageModifyTime = 100L, hideHomePage = true)
        assertTrue(release(FunctionName.SHOW_HOME_PAGE))
        global.cloudSetting = CloudSettingBean(homePageModifyTime = 200L, hideHomePage = true)
        assertFalse(release(FunctionName.SHOW_HOME_PAGE))
        // The default of true means this passes only if false was actually written.
        assertFalse(getSP().getBoolean("show_home_page", true))
        // fast mode turns community off
        global.cloudSetting = CloudSettingBean(enabledColleague = true)
        assertTrue(release(FunctionName.COMMUNITY))
        // The cloud setting still enables community, so only the fast-mode flag changes the
        // result.
        FunctionReleaseUtils.isFastMode = true
        assertFalse(release(FunctionName.COMMUNITY))
        // app list
        global.allMobileAppList = listOf(MobileAppBean("mix_h5"))
        assertTrue(release(FunctionName.MIX_H5))
        assertFalse(release(FunctionName.COMMUNICATION))
    }

    @Test
    fun languageFollowsSystemAndSavedChoice() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        // The expected text puts the country before the language.
        assertEquals("CNzh", LanguageUtils.getSystemLanguage())
        val app = RuntimeEnvironment.getApplication()
        // A saved "USen" yields Locale.ENGLISH, and "HKzh" yields Locale.TAIWAN.
        getSP().put("language", "USen")
        assertEquals(Locale.ENGLISH, LanguageUtils.setConfiguration(app).resources.configuration.locales[0])
        getSP().put("language", "HKzh")
        assertEquals(Locale.TAIWAN, LanguageUtils.setConfiguration(app).resources.configuration.locales[0])
        // Even with "HKzh" saved, attachBaseContext is expected to carry the system's first
        // default locale.
        assertEquals(LocaleList.getDefault()[0], LanguageUtils.attachBaseContext(app).resources.configuration.locales[0])
    }

    @Test
    fun loadingPopupShowsAndDismissesOnItsActivity() {
        // setup() takes the activity through create, start and resume before the popup is shown.
        val activity = Robolectric.buildActivity(TbcWebActivity::class.java).setup().get()
        activity.showLoading()
        // Runs the posted main-thread work so the popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The popup reference is kept so the same window can be checked after dismissal.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertTrue(popup.contentView.findViewById<android.widget.ImageView>(R.id.ivCircularProgress).drawable != null)
        activity.dismissLoading()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShowing)
    }

    @Test
    fun permissionCallbacks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Each check runs right after its request, so the callbacks must fire before the request
        // returns.
        var result = ""
        PermissionUtils.requestPermissions("CAMERA", onGrantedMethod = { result = "granted" }, onDeniedMethod = { result = "denied" })
        assertEquals("granted", result)
        // the microphone is not declared in the manifest: denied
        PermissionUtils.requestRecord({ result = "granted" }, { result = "denied" })
        assertEquals("denied", result)
    }

    @Test
    fun eventStatisticsFactories() {
        // The expected list shows that the corp code and user id come from the global user, and
        // the session id comes from the "SESSIONID" key.
        global.userInfo = UserInfoBean(corpCode = "corp", userId = "u1")
        getSP().put("SESSIONID", "s1")
        val open = EventStatisticsBean.createOpenAppSquareEvent(true, "mix_h5", "时光易培")
        assertEquals(listOf("app_find_all_application_page", "module_enter", "mix_h5", "时光易培", "corp", "u1", "s1"),
            listOf(open.channel, open.eventId, open.param1, open.param2, open.corpCode, open.userId, open.sessionId))
        // When the first argument is false, the channel stays null.
        assertNull(EventStatisticsBean.createOpenAppSquareEvent(false, "a", "b").channel)
        val share = EventStatisticsBean.createSignInShareEvent("wechat")
        assertEquals(listOf("wechat", "sign_in_share", "daily_check_in_sharing"), listOf(share.channel, share.eventId, share.param1))
    }
}
