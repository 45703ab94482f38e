/*
 * Renders a tag from the "other" category group (view type 4) in the CourseIndexSortRcAdapter sort
 * screen. Tapping it asks the adapter to move it into the user's group, in any mode.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter

class CourseSortOtherProvider : BaseItemProvider<CourseSortBean>() {
  private val mAdapter by lazy { getAdapter() as CourseIndexSortRcAdapter }
  override val itemViewType: Int = 4
  override val layoutId: Int = R.layout.biz_course_sort_other_tag_item
  override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
    helper.itemView.run {
      // A tag whose id is still in shakeItemList keeps a shake from its time in the user's group.
      // In edit mode that animation is ended here through the adapter.
      if (mAdapter.isEditMode && mAdapter.shakeItemList.contains(item.categoryId)) {
        mAdapter.endShakeAnimator(findViewById<TextView>(R.id.tvCourseSortOtherTagName), item.categoryId)
      }
      findViewById<TextView>(R.id.tvCourseSortOtherTagName).text = item.categoryName
      findViewById<TextView>(R.id.tvCourseSortOtherTagName).setOnClickListener {
        mAdapter.moveOtherToMy(helper, item)
      }
    }
  }
}
