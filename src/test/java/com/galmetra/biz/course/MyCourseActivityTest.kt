package com.galmetra.biz.course

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import androidx.viewpager2.widget.ViewPager2
import com.galmetra.biz.course.ui.MyCourseActivity
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import com.galmetra.biz.course.ui.fragment.CourseArrangeListFragment
import com.galmetra.biz.course.ui.fragment.CourseMapIndexFragment
import com.galmetra.biz.course.ui.fragment.CourseSelfChooseListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyCourseActivityTest {
    private val backend = CourseBackend()

    @After
    fun tearDown() = backend.server.shutdown()

    private fun launch(select: Int) = Robolectric.buildActivity(MyCourseActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MyCourseActivity::class.java).putExtra("SELECT_TYPE", select))
        .setup().get()

    @Test
    fun tabsFollowSelectTypeAndTaps() {
        val activity = launch(MyCourseActivity.STUDY_LIST)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment)
        assertEquals(listOf(CourseArrangeListFragment::class, CourseMapIndexFragment::class, CourseSelfChooseListFragment::class),
            (pager.adapter as MyCourseFragmentStateAdapter).fragments.map { it::class })
        val titles = activity.findViewById<ViewGroup>(R.id.indicatorMyCourseTab).texts()
        assertEquals(listOf("学习计划", "学习地图", "自选课程"), titles.map { it.text.toString() })
        assertEquals(1 to listOf(false, true, false), pager.currentItem to titles.map { it.isSelected })
        titles[2].performClick()
        assertEquals(2 to listOf(false, false, true), pager.currentItem to titles.map { it.isSelected })
    }

    @Test
    fun searchReachesEveryListAndCancelOrBackRestores() {
        val activity = launch(MyCourseActivity.COURSE_LIST)
        backend.until { backend.requests.size == 3 }
        val groups = (activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).adapter as MyCourseFragmentStateAdapter)
            .fragments.map { it.requireView().findViewById<View>(R.id.rgGroup) }
        val search = activity.findViewById<EditText>(R.id.etMyCourseActivity)
        val cancel = activity.findViewById<View>(R.id.tvMyCourseActivityCancel)
        search.requestFocus()
        search.setText("java")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        backend.until { backend.requests.size == 6 }
        assertEquals(List(3) { "java" to 1 }, backend.requests.drop(3).map { it.second.getString("keyword") to it.second.getInt("pageNo") })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), listOf(cancel.visibility) + groups.map { it.visibility })

        activity.onBackPressed() // Back acts as Cancel while Cancel shows
        backend.until { backend.requests.size == 9 }
        assertEquals(List(3) { "" }, backend.requests.drop(6).map { it.second.getString("keyword") })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(cancel.visibility) + groups.map { it.visibility })
        assertEquals("" to false, search.text.toString() to activity.isFinishing)
        activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
    }
}
