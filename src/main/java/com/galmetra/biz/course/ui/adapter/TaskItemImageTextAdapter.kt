/*
 * Binds each CourseInfo to a row that shows its cover image, course name and study progress.
 */
package com.galmetra.biz.course.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 自选课程列表：封面、课程名、学习进度
 */
class TaskItemImageTextAdapter(data: MutableList<CourseInfo>) :
    BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.biz_course_task_item_image_text, data) {
    override fun convert(holder: BaseViewHolder, item: CourseInfo) {
        // The cover is loaded from imageUrl into the row's ImageView through ImageLoaderUtils,
        // using the adapter's context.
        ImageLoaderUtils.loadImage(context, holder.getView<ImageView>(R.id.ivTaskItemImage), item.imageUrl)
        // The name is set directly, and a null studyProgress is shown as 0 in the progress string.
        holder.setText(R.id.tvTaskItemTitle, item.courseName)
            .setText(R.id.tvTaskItemProgress, ResUtils.getString(R.string.biz_course_study_progress, item.studyProgress ?: 0))
    }
}
