/*
 * Renders one of the user's own category tags (view type 2) in the CourseIndexSortRcAdapter sort
 * screen. Recommended tags are shown disabled and get no listeners. Other tags react to the
 * adapter's edit mode: they show a delete icon and shake, a tap moves them to the other group, and
 * a long press or held move starts an ItemTouchHelper drag. In normal mode a tap is forwarded as
 * an ordinary item click. The tag matching the adapter's selectedId is drawn red.
 */
package com.galmetra.biz.course.ui.adapter.provider

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import com.galmetra.lib.base.utils.ResUtils

class CourseSortMyProvider : BaseItemProvider<CourseSortBean>() {
  private val mAdapter by lazy { getAdapter() as CourseIndexSortRcAdapter }
  /**
   * This is a single timestamp kept on the provider, so it is shared by every tag row this
   * provider binds. It holds the time of the latest ACTION_DOWN in edit mode and is reset to 0 on
   * up or cancel.
   */
  private var startTime: Long = 0
  override val itemViewType: Int = 2
  override val layoutId: Int = R.layout.biz_course_sort_mine_tag_item
  override fun convert(helper: BaseViewHolder, item: CourseSortBean) {
    helper.itemView.run {
      // INVISIBLE rather than GONE keeps the icon's space, so tags do not change size when edit
      // mode toggles.
      findViewById<ImageView>(R.id.ivCourseSortMineTagDel).visibility = if (mAdapter.isEditMode) View.VISIBLE else View.INVISIBLE
      findViewById<TextView>(R.id.tvCourseSortMineTagName).text = item.categoryName
      if (mAdapter.selectedId == item.categoryId) {
        findViewById<TextView>(R.id.tvCourseSortMineTagName).setTextColor(ResUtils.getColor(R.color.red))
      } else findViewById<TextView>(R.id.tvCourseSortMineTagName).setTextColor(ResUtils.getColor(R.color.gray_3))
      if (item.recommend) {
        findViewById<TextView>(R.id.tvCourseSortMineTagName).isEnabled = false
      } else {
        findViewById<TextView>(R.id.tvCourseSortMineTagName).isEnabled = true
        // shakeItemList records which category ids already shake, so rebinding the same tag does
        // not start a second animator.
        if (mAdapter.isEditMode && !mAdapter.shakeItemList.contains(item.categoryId)) {
          mAdapter.startShakeAnimator(findViewById<TextView>(R.id.tvCourseSortMineTagName), item.categoryId)
        }
        findViewById<TextView>(R.id.tvCourseSortMineTagName).setOnClickListener {
          if (!mAdapter.isEditMode) {
            mAdapter.setOnItemClick(it, helper.adapterPosition)
          } else {
            mAdapter.moveMyToOther(helper, item)
          }
        }
        findViewById<TextView>(R.id.tvCourseSortMineTagName).setOnLongClickListener {
          if (!mAdapter.isEditMode) {
            mAdapter.startEditMode()
          }
          // The drag starts even when this press has only just switched the adapter into edit
          // mode.
          mAdapter.mItemTouchHelper.startDrag(helper)
          true
        }
        findViewById<TextView>(R.id.tvCourseSortMineTagName).setOnTouchListener { view, ev ->
          if (mAdapter.isEditMode)
            when (ev.action) {
              MotionEvent.ACTION_DOWN -> startTime = System.currentTimeMillis()
              MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startTime = 0
              MotionEvent.ACTION_MOVE -> {
                // start dragging only after the finger has been down for a moment
                if (System.currentTimeMillis() - startTime > SPACE_TIME) {
                  mAdapter.mItemTouchHelper.startDrag(helper)
                }
              }
            }
          // Returning false leaves the event unconsumed, so the click and long-click listeners
          // still fire.
          return@setOnTouchListener false
        }
      }
    }
  }

  companion object {
    private const val SPACE_TIME = 100L
  }
}
