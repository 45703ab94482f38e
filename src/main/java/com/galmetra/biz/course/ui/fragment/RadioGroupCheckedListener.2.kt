package com.galmetra.biz.course.ui.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import com.galmetra.biz.course.R

/**
 * Maps the checked radio button to a course status filter.
 */
internal class RadioGroupCheckedListener(private val fragment:CourseSelfChooseListFragment):
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Button ids are looked up in the fragment's view on each change, so that view must exist.
        // Ids that match no button are ignored.
        when (checkedId) {
            fragment.requireView().findViewById<RadioButton>(R.id.rbFirst).id -> {
                // Passing false makes filterCall apply this status instead of clearing it.
                fragment.filterCall(CourseSelfChooseListFragment.ALL_STUDY, false)
            }
            fragment.requireView().findViewById<RadioButton>(R.id.rbSecond).id -> {
                fragment.filterCall(CourseSelfChooseListFragment.NOT_STUDY, false)
            }
            fragment.requireView().findViewById<RadioButton>(R.id.rbThird).id -> {
                fragment.filterCall(CourseSelfChooseListFragment.HAS_EXPIRED, false)
            }
            fragment.requireView().findViewById<RadioButton>(R.id.rbForth).id -> {
                fragment.filterCall(CourseSelfChooseListFragment.HAS_ENDED, false)
            }
        }
    }
}
