/*
 * Feeds a fixed list of fragments, built by the caller, to a ViewPager2.
 */
package com.galmetra.biz.course.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galmetra.lib.base.base.BaseFragment

/**
 * 我的课程页的三个列表页
 */
class MyCourseFragmentStateAdapter(activity: FragmentActivity, val fragments: ArrayList<BaseFragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the instance held in fragments rather than building a new one, so callers can reach
     * each page through fragments.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
