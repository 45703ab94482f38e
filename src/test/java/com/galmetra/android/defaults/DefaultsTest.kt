/*
 * Robolectric tests for several screens of the defaults module: a live list fed by a test server,
 * the camera-to-crop flow, a debug screen that reads stored request logs, study-log storage and
 * sync, and the default image ids. Each test drives real activities, fragments or services.
 * Results are checked through Robolectric shadows, the local database and the request bodies the
 * test server records. The database and shared-preference state each test needs is written
 * directly before the screen under test is built, and the two tests that start a MineTestServer
 * shut it down at their end.
 */
package com.galmetra.android.defaults

import android.app.Activity.RESULT_OK
import android.app.job.JobScheduler
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.view.SurfaceView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.blankj.utilcode.util.ClipboardUtils
import com.galmetra.android.defaults.els.service.ElsSyncJobService
import com.galmetra.android.defaults.els.util.StudyLogUtils
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.android.defaults.live.ui.LiveBroadcastFragment
import com.galmetra.android.defaults.live.ui.LiveDetailActivity
import com.galmetra.android.defaults.me.ui.DebugInvisibleActivity
import com.galmetra.android.defaults.me.ui.MeCropImageActivity
import com.galmetra.android.defaults.tam.constants.AppDefaultImage
import com.galmetra.android.defaults.tam.ui.TamCameraActivity
import com.galmetra.biz.mine.MineTestServer
import com.galmetra.biz.mine.ok
import com.galmetra.biz.mine.toastText
import com.galmetra.biz.mine.waitUntil
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.dao.CourseStudyLogBean
import com.galmetra.lib.base.dao.NetworkLocalLogBean
import com.galmetra.lib.base.utils.TbcSPUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DefaultsTest {

    /**
     * The Robolectric run's Application, used for system services and resource lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun liveListShowsServerRowsInSavedOrderAndOpensDetail() {
        // One route for the live list, whose reply holds two activities; only the first has
        // enableGain true, and the click checks below rely on that.
        val web = MineTestServer("/live/getLiveActivityList.do" to
            ok("""[{"activityId":"a1","activityName":"直播一","enableGain":true},{"activityId":"a2","activityName":"直播二"}]"""))
        // Saved sort order for the LIVING status, keyed per user; the value 2 written here must
        // appear as "orderValue":2 in the request body checked a few lines down.
        TbcSPUtils.getSP().put("live_main_orderLIVING" + MainApplication.getUserId(), 2)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its ListView can be found on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LiveBroadcastFragment()).commitNow()
        val list = activity.findViewById<ListView>(R.id.live_broadcast_listview)
        // Rows arrive asynchronously; a count of 2 means both server entries were parsed.
        waitUntil { list.adapter.count == 2 }
        assertEquals("""{"status":"LIVING","orderValue":2,"pageNo":1,"pageSize":20}""", web.bodies["/live/getLiveActivityList.do"])

        // Clicking row 0 should start the detail screen for the first activity, carrying its
        // enableGain flag and the parcelled activity info.
        list.performItemClick(null, 0, 0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LiveDetailActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("enableGain", false))
        assertEquals("直播一", intent.getParcelableExtra<VHallActivityInfo>("VHallActivityInfo")!!.activityName)
        // Calling the listener directly with a null parent and view gives it no adapter to read
        // the row from; the expected outcome is its error toast rather than a started activity.
        list.onItemClickListener!!.onItemClick(null, null, 0, 0)
        assertEquals("数据源错误", toastText())
        web.server.shutdown()
    }

    @Test
    fun cameraShootsReviewsAndReturnsTheCroppedPhoto() {
        // 没有可用的相机：提示并关闭
        val none = Robolectric.buildActivity(TamCameraActivity::class.java).setup().get()
        // No camera info is registered yet, so creating the surface must make the activity finish.
        shadowOf(none.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder.run { callbacks.forEach { it.surfaceCreated(this) } }
        assertTrue(none.isFinishing)

        // Registers camera 0 with orientation 90; that value is expected back as the
        // "orientations" extra handed to the crop screen.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { orientation = 90 })
        val tam = Robolectric.buildActivity(TamCameraActivity::class.java).setup().get()
        val holder = shadowOf(tam.findViewById<SurfaceView>(R.id.surfaceView)).fakeSurfaceHolder
        // Firing surfaceCreated and then surfaceChanged on every callback starts the preview, so
        // the shutter can be used.
        holder.callbacks.forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, 0, 100, 100) }
        val shutter = tam.findViewById<View>(R.id.tam_camera_ok)
        val right = tam.findViewById<TextView>(R.id.tam_return_Or_Recur)
        val use = tam.findViewById<View>(R.id.tam_image_use)
        // Before a shot the right-hand button reads "取消" and the use button is hidden; after the
        // shot it reads "重拍" with use shown, and pressing it goes back to "取消" with the shutter
        // shown again.
        assertEquals("取消" to View.GONE, right.text to use.visibility)
        shutter.performClick()
        assertEquals("重拍" to View.VISIBLE, right.text to use.visibility)
        right.performClick()
        assertEquals("取消" to View.VISIBLE, right.text to shutter.visibility)
        // A second shot followed by use hands the photo to the crop screen, which is started for
        // result.
        shutter.performClick()
        use.performClick()

        val started = shadowOf(tam).nextStartedActivityForResult
        // receiveResult below answers this same started intent, so the camera sees replies to
        // request code 12.
        assertEquals(12, started.requestCode)
        assertEquals(90, started.intent.getIntExtra("orientations", 0))
        // the shadow camera shoots no bytes: put a 40x20 photo there
        File(started.intent.getStringExtra("PHOTO_PATH")!!).outputStream()
            .use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The crop screen is built from the exact intent the camera started, so it reads the same
        // PHOTO_PATH and orientation.
        val crop = Robolectric.buildActivity(MeCropImageActivity::class.java, started.intent).setup().get()
        // The confirm control is found by its visible text rather than by id.
        ArrayList<View>().also { crop.window.decorView.findViewsWithText(it, "使用", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        val result = shadowOf(crop).resultIntent
        val square = BitmapFactory.decodeFile(result.getStringExtra("MODIFY_PORTRAIT"))
        // A 40x20 photo comes back as 20x20, so the square's side is expected to equal the photo's
        // shorter side.
        assertEquals(20 to 20, square.width to square.height)

        // A result whose RETURN_TYPE is "custom_constrants" keeps the camera open and back in
        // shooting mode with the shutter visible.
        shadowOf(tam).receiveResult(started.intent, RESULT_OK, Intent().putExtra("RETURN_TYPE", "custom_constrants"))
        assertEquals(View.VISIBLE, shutter.visibility)
        assertFalse(tam.isFinishing)
        // The crop result itself finishes the camera, and its MODIFY_PORTRAIT path is passed on
        // unchanged in the camera's own result.
        shadowOf(tam).receiveResult(started.intent, RESULT_OK, result)
        assertTrue(tam.isFinishing)
        assertEquals(result.getStringExtra("MODIFY_PORTRAIT"), shadowOf(tam).resultIntent.getStringExtra("MODIFY_PORTRAIT"))
    }

    @Test
    fun debugScreenListsStoredRequestsAndCopiesThem() {
        val db = AppLocalDatabase.getInstance()
        // Clearing the table first leaves exactly the two rows inserted next, so the count of 2
        // and the row order are fixed.
        db.writableDatabase.delete("network_local_log", null, null)
        // Inserted in order, /a first and then /b.
        runBlocking { listOf("/a", "/b").forEach { db.getNetworkLocalLogDao().insertNetworkLocalLog(NetworkLocalLogBean("http://h$it", "GET", "", "", "{}")) } }
        val activity = Robolectric.buildActivity(DebugInvisibleActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvDebugNetworkLocalLog)
        waitUntil { rv.adapter!!.itemCount == 2 }
        // Explicit measure and layout make the RecyclerView create view holders, which
        // findViewHolderForAdapterPosition needs.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView as TextView
        // Position 0 holds /b, the later insert, so the list shows the newest entry first.
        assertTrue(row.text.startsWith("GET URL: http://h/b\nTime: "))

        // Tapping a row opens a MaterialDialog; list item 1 copies the method and URL, and the
        // positive button copies the whole entry as JSON, after which a success toast is expected.
        row.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        (dialog.getListAdapter() as PlainListDialogAdapter).itemClicked(1)
        assertEquals("GET URL\nhttp://h/b", ClipboardUtils.getText().toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(ClipboardUtils.getText().startsWith("""{"url":"http://h/b""""))
        assertEquals("复制成功", toastText())
    }

    @Test
    fun studyLogsAreStoredThenSyncedPerCourseOrAll() {
        // Uploads are first answered with code 2001, which the sync does not count as accepted, so
        // both stored rows survive the first run.
        val web = MineTestServer("/els/uploadCourseStudyLog.do" to """{"code":2001,"msg":"忙"}""")
        val dao = AppLocalDatabase.getInstance().getCourseStudyLogDao()
        // logBean supplies the course for the next saveStudyLog, so the two saves store one row
        // for c1 and one for c2.
        StudyLogUtils.logBean = CourseStudyLogBean(courseId = "c1")
        StudyLogUtils.saveStudyLog("PLAY")
        StudyLogUtils.logBean = CourseStudyLogBean(courseId = "c2")
        StudyLogUtils.saveStudyLog("PREVENT_CHEAT_LOGOUT")
        // Saving logs is expected to leave exactly one pending JobScheduler job, and it must
        // target ElsSyncJobService.
        assertEquals(ElsSyncJobService::class.java.name, app.getSystemService(JobScheduler::class.java).allPendingJobs.single().service.className)

        val service = Robolectric.setupService(ElsSyncJobService::class.java)
        // onHandleWork is reached through reflection with access checks off, so the test runs the
        // service's work itself and can inspect the database as soon as each call returns.
        fun work(intent: Intent) = ElsSyncJobService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        work(Intent())
        assertEquals(2, dao.query(null).size) // not taken: kept
        // From here on, uploads are accepted.
        web.replies["/els/uploadCourseStudyLog.do"] = ok("null")
        // A single-course sync for c1 with isComplete set uploads only c1's PLAY log, and the c2
        // row stays stored.
        work(Intent().putExtra(ElsSyncJobService.SINGLE_SYNC, true).putExtra(ElsSyncJobService.COURSE_ID, "c1").putExtra("isComplete", true))
        assertTrue(web.bodies.values.single().startsWith("""{"courseId":"c1","isComplete":true,"studyLogs":[{"eventType":"PLAY","""))
        assertTrue(dao.query(null).single().second.contains("\"courseId\":\"c2\""))
        // A plain intent syncs whatever is left, so c2's log goes up and the table ends empty.
        work(Intent())
        assertTrue(web.bodies.values.single().contains("PREVENT_CHEAT_LOGOUT"))
        assertTrue(dao.query(null).isEmpty())
        web.server.shutdown()
    }

    @Test
    fun defaultImageIdsLoadDrawables() {
        // Both default image ids must resolve to real drawables.
        assertNotNull(ContextCompat.getDrawable(app, AppDefaultImage.GRAPHCOVERDEFAULTIMG))
        assertNotNull(ContextCompat.getDrawable(app, AppDefaultImage.USERPHOTODEFAULTIMG))
    }
}
