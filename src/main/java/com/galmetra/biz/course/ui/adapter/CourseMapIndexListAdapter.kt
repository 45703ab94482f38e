/*
 * Binds one course-map row per CourseMapIndexBean into the biz_course_map_index_list_item layout.
 * Each bind rounds the completion value to a whole percent and uses it for both the circular
 * progress bar and its label. It then fills the title, stage, period, score and certificate texts
 * from formatted string resources. Every nullable field except the title and stage falls back to a
 * placeholder, so rows never show stale values.
 */
package com.galmetra.biz.course.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.utils.BizCourseCircleProgressBar
import com.galmetra.lib.base.utils.ResUtils
import java.text.DecimalFormat

class CourseMapIndexListAdapter(data: MutableList<CourseMapIndexBean>) : BaseQuickAdapter<CourseMapIndexBean, BaseViewHolder>(
    R.layout.biz_course_map_index_list_item,
    data
) {
    override fun convert(holder: BaseViewHolder, item: CourseMapIndexBean) {
        holder.itemView.run {
            // A null completion becomes 0.0, so the bar and label show 0%.
            val progress = item.complete?.toDouble() ?: "0".toDouble()
            // DecimalFormat("0") rounds half-even to a whole number with no grouping. For example,
            // 45.6 gives "46", 2.5 gives "2" and 3.5 gives "4".
            val progressIntStr = DecimalFormat("0").format(progress)
            // The formatted text is parsed back to an Int so the bar and the "%" label use the
            // same rounded value.
            val progressInt = progressIntStr.toInt()
            findViewById<BizCourseCircleProgressBar>(R.id.map_index_list_item_progress_bar).setProgress(progressInt)
            findViewById<TextView>(R.id.map_index_list_item_progress_value).text = "$progressInt%"
            findViewById<TextView>(R.id.map_index_list_item_title).text = item.projectName
            findViewById<TextView>(R.id.map_index_list_item_stage).text =
                ResUtils.getString(R.string.biz_course_map_learn_stage, item.totalStage)
            // Each optional text is set on both branches, so a view recycled from another row is
            // always overwritten. A missing period or score shows as "0.0".
            item.totalCoursePeriod?.let {
                findViewById<TextView>(R.id.map_index_list_item_time).text =
                    ResUtils.getString(R.string.biz_course_map_learn_period, it)
            } ?: run {
                findViewById<TextView>(R.id.map_index_list_item_time).text =
                    ResUtils.getString(R.string.biz_course_map_learn_period, "0.0")
            }
            item.totalCourseScore?.let {
                findViewById<TextView>(R.id.map_index_list_item_score).text =
                    ResUtils.getString(R.string.biz_course_map_learn_score, it)
            } ?: run {
                findViewById<TextView>(R.id.map_index_list_item_score).text =
                    ResUtils.getString(R.string.biz_course_map_learn_score, "0.0")
            }
            item.certName?.let {
                findViewById<TextView>(R.id.map_index_list_item_cert_name).text =
                    ResUtils.getString(R.string.biz_course_map_learn_cert, it)
            } ?: run {
                // A missing certificate name is shown through the same certificate template,
                // filled with a separate fallback string resource.
                findViewById<TextView>(R.id.map_index_list_item_cert_name).text =
                    ResUtils.getString(R.string.biz_course_map_learn_cert, ResUtils.getString(R.string.biz_course_els_teacher_null))
            }
        }
    }
}
