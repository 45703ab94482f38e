/*
 * Drives MyCourseActivity under Robolectric against a CourseBackend and checks its three tabs, the
 * shared search box, and each list's filter, paging and row taps. The property initializer
 * launches the activity on the COURSE_LIST selection before every test. The pager, fragments and
 * view helpers read the current activity on every call, so a test that reassigns activity is
 * served by all of them. Assertions read three things: request bodies recorded by the backend,
 * adapter data, and view holders bound in each tab's RecyclerView. The h2000dp qualifier gives the
 * Robolectric screen a large height.
 */
package com.galmetra.biz.course

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.billy.cc.core.component.CC
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.android.defaults.map.ui.MapDetailActivity
import com.galmetra.biz.course.ui.CourseDetailActivity
import com.galmetra.biz.course.ui.MyCourseActivity
import com.galmetra.biz.course.ui.StudyPlanDetailActivity
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MyCourseActivityTest {
    private val backend = CourseBackend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Launched while the test instance is built, so each test starts from COURSE_LIST; a test that
     * needs another selection launches again and reassigns this var.
     */
    private var activity = launch(MyCourseActivity.COURSE_LIST)
    /**
     * Custom getters rather than stored values: they resolve against whatever activity holds at
     * the moment of the call, so they stay valid after a relaunch.
     */
    private val pager get() = activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment)
    private val fragments get() = (pager.adapter as MyCourseFragmentStateAdapter).fragments

    @After
    fun tearDown() = backend.server.shutdown()

    private fun launch(select: Int) = Robolectric.buildActivity(MyCourseActivity::class.java,
        Intent(app, MyCourseActivity::class.java).putExtra("SELECT_TYPE", select)).setup().get()

    /**
     * Looks up the id inside the fragment of that tab only; requireView throws if the fragment has
     * not created its view yet.
     */
    private fun view(tab: Int, id: Int) = fragments[tab].requireView().findViewById<View>(id)
    private fun list(tab: Int) = view(tab, R.id.rcCourseIndexFragment) as RecyclerView
    private fun data(tab: Int) = (list(tab).adapter as BaseQuickAdapter<*, *>).data
    /**
     * The !! fails the test when no view holder is bound at that adapter position.
     */
    private fun row(tab: Int, pos: Int) = list(tab).findViewHolderForAdapterPosition(pos)!!.itemView
    /**
     * Collects the row's text views through texts() and returns their strings, which are compared
     * as an ordered list.
     */
    private fun texts(tab: Int, pos: Int) = row(tab, pos).texts().map { it.text.toString() }
    private fun last(method: String) = backend.bodies(method).last()
    /**
     * A tab counts as ready only when it is the current page, its adapter holds exactly n items,
     * row 0 is bound and the refresh layout is no longer refreshing. setCurrentItem sits inside
     * the condition, so the tab is re-selected on every check.
     */
    private fun rows(tab: Int, n: Int) = backend.until {
        pager.setCurrentItem(tab, false)
        data(tab).size == n && list(tab).findViewHolderForAdapterPosition(0) != null &&
            !(view(tab, R.id.refreshCourseIndexFragment) as SmartRefreshLayout).isRefreshing
    }

    /** radio filter; scrolled to the end, full page 1 loads page 2, short page 2 ends paging; a new filter restarts at page 1 */
    private fun filterAndPage(tab: Int, method: String, radio: Int, key: String, value: Any) {
        rows(tab, 50)
        view(tab, radio).performClick()
        // The radio click must cause a reload: wait until the newest request for this method
        // carries the filter value under key.
        backend.until { last(method).opt(key) == value }
        rows(tab, 50)
        // Scrolling far past the end loads more. After a full page of 50, page 2 adds 2 rows,
        // which gives 50 + 2 = 52.
        list(tab).scrollBy(0, 100_000)
        backend.until { data(tab).size == 52 }
        // Pairs the filter value with pageNo so that one assertion checks both: the filter
        // survives paging, and the request asked for page 2.
        assertEquals(value to 2, last(method).get(key) to last(method).getInt("pageNo"))
        // A page shorter than 50 ends paging, so a second scroll must not ask for page 3. The
        // sleep and the always-true wait give any stray request time to arrive before pageNo is
        // checked.
        list(tab).scrollBy(0, 100_000)
        Thread.sleep(200)
        backend.until { true }
        assertEquals(2, last(method).getInt("pageNo"))
        list(tab).scrollToPosition(0)
        // rbFirst clears the filter, and the reload has to start again from page 1.
        view(tab, R.id.rbFirst).performClick()
        backend.until { last(method).getInt("pageNo") == 1 }
        rows(tab, 50)
    }

    @Test
    fun tabsFollowSelectTypeAndTaps() {
        // With STUDY_LIST the pager opens on index 1, and only the second title is selected.
        activity = launch(MyCourseActivity.STUDY_LIST)
        val titles = activity.findViewById<View>(R.id.indicatorMyCourseTab).texts()
        assertEquals(listOf("学习计划", "学习地图", "自选课程"), titles.map { it.text.toString() })
        assertEquals(1 to listOf(false, true, false), pager.currentItem to titles.map { it.isSelected })
        // A tap on the third title moves the pager to index 2 and moves the selection with it.
        titles[2].performClick()
        assertEquals(2 to listOf(false, false, true), pager.currentItem to titles.map { it.isSelected })
    }

    @Test
    fun searchReachesEveryListAndCancelOrBackRestores() {
        // Startup sends one list request per tab, three in all.
        backend.until { backend.requests.size == 3 }
        val groups = (0..2).map { view(it, R.id.rgGroup) }
        val search = activity.findViewById<EditText>(R.id.etMyCourseActivity)
        val cancel = activity.findViewById<View>(R.id.tvMyCourseActivityCancel)
        // A search action reloads all three lists with keyword "java" and pageNo 1, which brings
        // the count to 6. While searching, the cancel view shows and each tab's rgGroup is hidden.
        search.requestFocus()
        search.setText("java")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        backend.until { backend.requests.size == 6 }
        assertEquals(List(3) { "java" to 1 }, backend.requests.drop(3).map { it.second.getString("keyword") to it.second.getInt("pageNo") })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), listOf(cancel.visibility) + groups.map { it.visibility })

        activity.onBackPressed() // Back acts as Cancel while Cancel shows
        // Cancelling reloads all three lists with an empty keyword (9 requests in total), clears
        // the box and shows the groups again. Only the next back press finishes the activity.
        backend.until { backend.requests.size == 9 }
        assertEquals(List(3) { "" }, backend.requests.drop(6).map { it.second.getString("keyword") })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(cancel.visibility) + groups.map { it.visibility })
        assertEquals("" to false, search.text.toString() to activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun studyPlans() {
        // texts(0, 0) reads row 0's text views in layout order: plan name, then the date range.
        rows(0, 50)
        assertEquals(listOf("计划1-0", "2024-01-01 至 2024-06-30"), texts(0, 0))
        filterAndPage(0, "getListStudyPlans", R.id.rbSecond, "status", "COMPLETED")
        // After the COMPLETED filter, tapping row 0 starts StudyPlanDetailActivity. The plan
        // arrives serialized as JSON in EXTRA_STUDY_PLAN.
        row(0, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StudyPlanDetailActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra(StudyPlanDetailActivity.EXTRA_STUDY_PLAN)!!.contains("\"planName\":\"计划1-0\""))
    }

    @Test
    fun learningMaps() {
        rows(1, 50)
        // Each row shows progress, name, stage count, hours, credits and certificate. Rows 1 and 2
        // show 0.0 hours and credits and the placeholder certificate text.
        assertEquals(listOf(listOf("66%", "地图1-0", "共3个阶段", "学时：12.5", "学分：2.0", "证书：结业证书"),
            listOf("68%", "地图1-1", "共3个阶段", "学时：0.0", "学分：0.0", "证书：暂无"),
            listOf("0%", "地图1-2", "共3个阶段", "学时：0.0", "学分：0.0", "证书：暂无")), (0..2).map { texts(1, it) })
        filterAndPage(1, "getListMyLean", R.id.rbThird, "isFinished", false)
        // Row 1 passes the map's name, id and template to MapDetailActivity as string extras.
        row(1, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MapDetailActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("地图1-1", "m1-1", "T1"), listOf("projectName", "projectId", "mobileMapTemplate").map { started.getStringExtra(it) })
        // no Activity to start from, or another action: an error result
        assertEquals(listOf(false, false), listOf(CC.obtainBuilder("biz_course_provider").setContext(app).setActionName("course_intent_map_detail"),
            CC.obtainBuilder("biz_course_provider").setActionName("other")).map { it.build().call().isSuccess })
    }

    @Test
    fun selfChosenCourses() {
        rows(2, 50)
        assertEquals(listOf("课程1-0", "已学 40%"), texts(2, 0))
        filterAndPage(2, "getMyStudyCourseList", R.id.rbForth, "courseStatus", "HAS_ENDED")
        // ARouter keeps the Application of the run's first test: start it again on this one
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        app.onCreate()
        // Because ARouter starts the activity from the Application, the started intent is read
        // from the app's shadow, not from the activity's.
        row(2, 0).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name to "c1-0", started.component!!.className to started.getStringExtra("courseId"))

        (fragments[2] as UpdateRecyclerViewList).updateRecyclerViewListAndVisibleOfRadioGroup("无")
        // Calling updateRecyclerViewListAndVisibleOfRadioGroup with a new keyword reloads tab 2.
        // Here the reload ends with no rows, and the adapter then has its empty view set.
        backend.until { data(2).isEmpty() }
        assertTrue((list(2).adapter as BaseQuickAdapter<*, *>).hasEmptyView())
    }
}
