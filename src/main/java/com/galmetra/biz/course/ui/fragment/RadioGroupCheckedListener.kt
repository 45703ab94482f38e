package com.galmetra.biz.course.ui.fragment

import android.widget.RadioButton
import android.widget.RadioGroup

import com.galmetra.biz.course.R

/**
 * Maps rbFirst to all, rbSecond to finished and rbThird to unfinished; other ids do nothing.
 */
internal class RadioGroupCheckedListener(private val owner: CourseMapIndexFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // view!! throws if this fires while the fragment has no view.
            owner.view!!.findViewById<RadioButton>(R.id.rbFirst).id -> owner.filterCall(null, false)
            owner.view!!.findViewById<RadioButton>(R.id.rbSecond).id -> owner.filterCall(true, false)
            owner.view!!.findViewById<RadioButton>(R.id.rbThird).id -> owner.filterCall(false, false)
            else -> {
            }
        }
    }
}
