/*
 * Renders the header row (view type 1) above the user's own category tags in the
 * CourseIndexSortRcAdapter sort screen. Its button switches the adapter between normal and edit
 * mode. The button label and description text are read from the adapter's isEditMode flag at bind
 * time.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import com.galmetra.lib.base.utils.ResUtils

class CourseSortMyHeadProvider : BaseItemProvider<CourseSortBean>() {
    /**
     * This is resolved on first use, so the owning adapter must be a CourseIndexSortRcAdapter at
     * that point or the cast throws.
     */
    private val mAdapter by lazy { getAdapter() as CourseIndexSortRcAdapter }
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.biz_course_sort_mine_head_item
    override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
        helper.itemView.run {
            findViewById<Button>(R.id.btnCourseSortMineHeadEdit).text = if (mAdapter.isEditMode)
                ResUtils.getString(R.string.biz_course_index_sort_button_complete)
            else
                ResUtils.getString(R.string.biz_course_index_sort_button_edit)
            // In edit mode the description shows drag instructions, otherwise it shows the enter
            // hint.
            findViewById<TextView>(R.id.tvCourseSortMineHeadDes).text = ResUtils.getString(if (mAdapter.isEditMode)
                R.string.biz_course_index_sort_my_head_des_drag else R.string.biz_course_index_sort_my_head_des_enter)
            // The click only asks the adapter to change mode. The label and description here
            // update only when this row is bound again.
            findViewById<Button>(R.id.btnCourseSortMineHeadEdit).setOnClickListener {
                if (mAdapter.isEditMode) {
                    mAdapter.cancelEditMode()
                } else {
                    mAdapter.startEditMode()
                }
            }
        }
    }
}
