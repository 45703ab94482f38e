package com.galmetra.biz.course

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.billy.cc.core.component.CC
import com.alibaba.android.arouter.launcher.ARouter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CourseListsTest {
    private val backend = CourseBackend()
    private val activity = Robolectric.buildActivity(MyCourseActivity::class.java).setup().get()
    private val fragments = (activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).adapter as MyCourseFragmentStateAdapter).fragments

    @After
    fun tearDown() = backend.server.shutdown()

    private fun list(tab: Int) = fragments[tab].requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment)
    private fun adapter(tab: Int) = list(tab).adapter as BaseQuickAdapter<*, *>
    private fun row(tab: Int, pos: Int) = list(tab).findViewHolderForAdapterPosition(pos)!!.itemView
    private fun text(tab: Int, pos: Int, id: Int) = row(tab, pos).findViewById<TextView>(id).text.toString()
    private fun rows(tab: Int, n: Int) = backend.until {
        activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).setCurrentItem(tab, false)
        adapter(tab).data.size == n && list(tab).findViewHolderForAdapterPosition(0) != null &&
            !fragments[tab].requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).isRefreshing
    }
    private fun last(method: String) = backend.bodies(method).last()

    /** Checks a radio button, then scrolls to the end twice: a full first page loads page 2, the short page 2 stops paging. */
    private fun filterAndPage(tab: Int, method: String, radio: Int, key: String, value: Any) {
        rows(tab, 50)
        fragments[tab].requireView().findViewById<View>(radio).performClick()
        backend.until { last(method).opt(key) == value }
        rows(tab, 50)
        list(tab).scrollBy(0, 100_000)
        backend.until { last(method).getInt("pageNo") == 2 && adapter(tab).data.size == 52 }
        assertEquals(value, last(method).get(key))
        list(tab).scrollBy(0, 100_000)
        Thread.sleep(200)
        backend.until { true }
        assertEquals(2, last(method).getInt("pageNo"))
        list(tab).scrollToPosition(0)
        rows(tab, 52)
    }

    @Test
    fun studyPlans() {
        rows(0, 50)
        assertEquals("计划1-0" to "2024-01-01 至 2024-06-30",
            text(0, 0, R.id.tvCourseArrangeItemName) to text(0, 0, R.id.tvCourseArrangeItemTime))
        filterAndPage(0, "getListStudyPlans", R.id.rbSecond, "status", "COMPLETED")
        row(0, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StudyPlanDetailActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra(StudyPlanDetailActivity.EXTRA_STUDY_PLAN)!!.contains("\"planName\":\"计划1-0\""))
    }

    @Test
    fun learningMaps() {
        rows(1, 50)
        val ids = listOf(R.id.map_index_list_item_progress_value, R.id.map_index_list_item_title, R.id.map_index_list_item_stage,
            R.id.map_index_list_item_time, R.id.map_index_list_item_score, R.id.map_index_list_item_cert_name)
        assertEquals(listOf(
            listOf("66%", "地图1-0", "共3个阶段", "学时：12.5", "学分：2.0", "证书：结业证书"),
            listOf("68%", "地图1-1", "共3个阶段", "学时：0.0", "学分：0.0", "证书：暂无"),
            listOf("0%", "地图1-2", "共3个阶段", "学时：0.0", "学分：0.0", "证书：暂无")),
            (0..2).map { pos -> ids.map { text(1, pos, it) } })
        filterAndPage(1, "getListMyLean", R.id.rbThird, "isFinished", false)
        row(1, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MapDetailActivity::class.java.name, started.component!!.className)
        assertEquals(listOf("地图1-1", "m1-1", "T1"), listOf("projectName", "projectId", "mobileMapTemplate").map { started.getStringExtra(it) })
        // without an Activity to start from, or with another action, the component answers an error
        val noActivity = CC.obtainBuilder("biz_course_provider").setActionName("course_intent_map_detail")
            .setContext(RuntimeEnvironment.getApplication()).build().call()
        val otherAction = CC.obtainBuilder("biz_course_provider").setActionName("other").build().call()
        assertEquals(listOf(false, false), listOf(noActivity.isSuccess, otherAction.isSuccess))
    }

    @Test
    fun selfChosenCourses() {
        rows(2, 50)
        assertEquals("课程1-0" to "已学 40%", text(2, 0, R.id.tvTaskItemTitle) to text(2, 0, R.id.tvTaskItemProgress))
        filterAndPage(2, "getMyStudyCourseList", R.id.rbForth, "courseStatus", "HAS_ENDED")
        // ARouter keeps the Application of the run's first test: start it again on this one
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        RuntimeEnvironment.getApplication().onCreate()
        row(2, 0).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name to "c1-0", started.component!!.className to started.getStringExtra("courseId"))

        (fragments[2] as UpdateRecyclerViewList).updateRecyclerViewListAndVisibleOfRadioGroup("无")
        backend.until { adapter(2).data.isEmpty() }
        assertTrue(adapter(2).hasEmptyView())
    }
}
