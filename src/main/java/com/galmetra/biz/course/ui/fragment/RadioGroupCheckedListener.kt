/*
 * Turns radio button checks into filterCall requests on whichever of the two fragment types it was
 * built for. Exactly one of owner and fragment is set, by the matching public constructor.
 */
package com.galmetra.biz.course.ui.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import com.galmetra.biz.course.R

/**
 * Maps rbFirst to all, rbSecond to finished and rbThird to unfinished; other ids do nothing.
 * Built for CourseSelfChooseListFragment, it maps the checked radio button to a course status filter.
 */
internal class RadioGroupCheckedListener private constructor(
    private val owner: CourseMapIndexFragment?,
    private val fragment: CourseSelfChooseListFragment?
) :
    RadioGroup.OnCheckedChangeListener {
    constructor(owner: CourseMapIndexFragment) : this(owner, null)
    constructor(fragment: CourseSelfChooseListFragment) : this(null, fragment)

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // With no CourseMapIndexFragment, the other constructor was used, so fragment is non-null.
        val owner = owner ?: return onSelfChooseCheckedChanged(fragment!!, checkedId)
        when (checkedId) {
            // Ids are looked up from the owner's current view on each change, and view!! throws if
            // there is no view. Passing false keeps the given isFinished: null, true or false.
            owner.view!!.findViewById<RadioButton>(R.id.rbFirst).id -> owner.filterCall(null, false)
            owner.view!!.findViewById<RadioButton>(R.id.rbSecond).id -> owner.filterCall(true, false)
            owner.view!!.findViewById<RadioButton>(R.id.rbThird).id -> owner.filterCall(false, false)
            else -> {
            }
        }
    }

    private fun onSelfChooseCheckedChanged(fragment: CourseSelfChooseListFragment, checkedId: Int) {
        when (checkedId) {
            // Buttons one to four map in order to ALL_STUDY, NOT_STUDY, HAS_EXPIRED and HAS_ENDED.
            // Any other id does nothing.
            fragment.requireView().findViewById<RadioButton>(R.id.rbFirst).id -> {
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
