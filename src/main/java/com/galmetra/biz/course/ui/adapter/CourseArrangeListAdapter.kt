/*
 * Binds each CourseArrangeBean to a list row that shows the plan name and a formatted start-to-end
 * time.
 */
package com.galmetra.biz.course.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.lib.base.utils.ResUtils

/**
 * 学习计划列表
 */
class CourseArrangeListAdapter(data: MutableList<CourseArrangeBean>) :
    BaseQuickAdapter<CourseArrangeBean, BaseViewHolder>(R.layout.biz_course_arrange_list_item, data) {
    override fun convert(holder: BaseViewHolder, item: CourseArrangeBean) {
        // A null start or end time is passed to the time format as an empty string, so the row
        // still renders with that side blank.
        holder.setText(R.id.tvCourseArrangeItemName, item.planName)
            .setText(R.id.tvCourseArrangeItemTime,
                ResUtils.getString(R.string.biz_course_arrange_time, item.startTime ?: "", item.endTime ?: ""))
    }
}
