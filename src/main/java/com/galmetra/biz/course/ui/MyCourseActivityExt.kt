/*
 * Builds what MyCourseActivity wires together: the three list pages, the tab titles for the magic
 * indicator, and the click handler of the search cancel button. A tab click and the cancel handler
 * each look up the ViewPager2 by id on the activity, so the pager must already be in the
 * activity's layout when either runs. The cancel handler reaches every page through
 * MyCourseFragmentStateAdapter.fragments and pushes an empty keyword to each one through
 * UpdateRecyclerViewList.
 */
package com.galmetra.biz.course.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.KeyboardUtils
import com.galmetra.biz.course.R
import com.galmetra.biz.course.ui.adapter.MyCourseFragmentStateAdapter
import com.galmetra.biz.course.ui.fragment.CourseArrangeListFragment
import com.galmetra.biz.course.ui.fragment.CourseMapIndexFragment
import com.galmetra.biz.course.ui.fragment.CourseSelfChooseListFragment
import com.galmetra.lib.base.base.BaseFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * 页序 COURSE_LIST、STUDY_LIST、SELF_CHOOSE_LIST：学习计划、学习地图、自选课程
 */
fun createFragments(): ArrayList<BaseFragment> =
    arrayListOf(CourseArrangeListFragment(), CourseMapIndexFragment(), CourseSelfChooseListFragment())

/**
 * 每页一个标题（选中页标红），点标题切到该页
 */
fun createNavigatorAdapter(activity: MyCourseActivity): CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
    // Tab count and labels both come from this array, so its length and order must match the page
    // order of createFragments.
    private val titles = activity.resources.getStringArray(R.array.biz_course_my_course_tabs)

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): View = TextView(context).apply {
        text = titles[index]
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColorStateList(context, R.color.biz_course_tab_title))
        // The tab index is used directly as the pager page index.
        setOnClickListener { activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).currentItem = index }
    }
}

/**
 * 取消搜索：清空关键字，各页按空关键字重载并显示筛选按钮，收起键盘，隐藏取消
 */
fun createCancelClickListener(cancel: View, activity: MyCourseActivity) = View.OnClickListener {
    activity.findViewById<EditText>(R.id.etMyCourseActivity).setText("")
    // Focus moves to the parent layout so the search field no longer holds it when the keyboard is
    // hidden.
    activity.findViewById<View>(R.id.clMyCourseParent).requestFocus()
    KeyboardUtils.hideSoftInput(activity)
    (activity.findViewById<ViewPager2>(R.id.viewPagerWithFragment).adapter as MyCourseFragmentStateAdapter)
        .fragments.forEach { (it as UpdateRecyclerViewList).updateRecyclerViewListAndVisibleOfRadioGroup("") }
    // The cancel button hides itself last, after every page has been reloaded.
    cancel.visibility = View.GONE
}
