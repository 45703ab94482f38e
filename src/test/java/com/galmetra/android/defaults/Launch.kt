package com.galmetra.android.defaults

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galmetra.biz.course.CourseBackend
import com.galmetra.biz.course.R
import com.galmetra.biz.course.texts
import com.galmetra.biz.course.ui.MyCourseActivity
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start command: MainApplication and the manifest's launcher under Robolectric, MockWebServer as the
 * backend; prints each tab's title and the rows it shows. Surefire's default includes skip this class name,
 * so it runs only when named: mvn -B -ntp -o test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class Launch {
    @Test
    fun launch() {
        val backend = CourseBackend()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println("${app.javaClass.simpleName} started ${launcher.simpleName} (${activity.title})")
        val pager = activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment)
        val titles = activity.findViewById<android.view.View>(R.id.indicatorMyCourseTab).texts().map { it.text }
        (pager.adapter as MyCourseFragmentStateAdapter).fragments.forEachIndexed { tab, fragment ->
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment)
            backend.until { pager.setCurrentItem(tab, false); list.childCount > 1 }
            println("[${titles[tab]}]")
            (0 until list.childCount).forEach { println("  " + list.getChildAt(it).texts().joinToString(" | ") { t -> t.text }) }
        }
        backend.server.shutdown()
        assertEquals(MyCourseActivity::class.java to listOf("学习计划", "学习地图", "自选课程"), launcher to titles.map { it.toString() })
    }
}
