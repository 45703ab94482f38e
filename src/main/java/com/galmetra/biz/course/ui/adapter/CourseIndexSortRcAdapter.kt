/*
 * Drives a RecyclerView of course categories split into a mine section and an other section, each
 * under a header row. getItemType works out every row's view type from its position and the count
 * of mine entries, and four providers render the four types. Drag reordering arrives through
 * onItemMove, while moveMyToOther and moveOtherToMy shift an entry across the section boundary and
 * set its type. Edit mode is a flag plus direct changes to the rows currently attached, and
 * shakeItemList records which category ids are shaking.
 */
package com.galmetra.biz.course.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Button

import androidx.recyclerview.widget.ItemTouchHelper

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.provider.CourseSortMyHeadProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortMyProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortOtherHeadProvider
import com.galmetra.biz.course.ui.adapter.provider.CourseSortOtherProvider
import com.galmetra.biz.course.view.OnItemMoveListener
import com.galmetra.lib.base.utils.AnimUtils
import com.galmetra.lib.base.utils.ResUtils

class CourseIndexSortRcAdapter(
    data: MutableList<CourseSortBean>?,
    val selectedId: String,
    val mItemTouchHelper: ItemTouchHelper
) :
    BaseProviderMultiAdapter<CourseSortBean>(data), OnItemMoveListener {

    /**
     * Read by setOnItemClick to block tag clicks while editing. startEditMode and cancelEditMode
     * toggle it.
     */
    var isEditMode = false

    init {
        addItemProvider(CourseSortMyHeadProvider())
        addItemProvider(CourseSortMyProvider())
        addItemProvider(CourseSortOtherHeadProvider())
        addItemProvider(CourseSortOtherProvider())
    }

    /**
     * 我的标签个数
     */
    private fun getMineTagCount(): Int {
        // Counts entries whose itemType is 2. The position arithmetic in getItemType and in both
        // move methods depends on this count.
        return data.filter {
            it.itemType == 2
        }.size
    }

    override fun getItemType(data: List<CourseSortBean>, position: Int): Int {
        // With 3 mine entries, position 0 gives 1, positions 1 to 3 give 2, position 4 gives 3,
        // and position 5 onward gives 4. With no mine entries, position 1 is already the other
        // header.
        return when (position) {
            0 -> {
                1
            }
            getMineTagCount() + 1 -> {
                3
            }
            in 1 until getMineTagCount() + 1 -> {
                2
            }
            else -> {
                4
            }
        }
    }

    public override fun setOnItemClick(v: View, position: Int) {
        // Only mine tags outside edit mode pass the click on. Headers and other entries are
        // ignored.
        if (data[position].itemType == 2 && !isEditMode) {
            super.setOnItemClick(v, position)
        }
    }

    /**
     * 拖动时移动条目位置
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Removing and then inserting lands the entry at toPosition in either direction. Moving A
        // from 0 to 2 in A,B,C gives B,C,A, which matches notifyItemMoved.
        val temp: CourseSortBean = data[fromPosition]
        data.removeAt(fromPosition)
        data.add(toPosition, temp)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * 进入编辑模式，显示删除按钮，按钮和文字变化
     */
    fun startEditMode() {
        isEditMode = true
        // Each child's adapter position picks its data entry; position 0 is the mine header.
        // Recommended entries are left untouched.
        for (index in 0 until recyclerView.childCount) {
            val itemView = recyclerView.getChildAt(index)
            val position = recyclerView.getChildAdapterPosition(itemView)
            if (data[position].recommend) {
                continue
            }
            if (position == 0) {
                (itemView.findViewById<View>(R.id.btnCourseSortMineHeadEdit) as? Button)?.text =
                    ResUtils.getString(R.string.biz_course_index_sort_button_complete)
                (itemView.findViewById<View>(R.id.tvCourseSortMineHeadDes) as? TextView)?.text =
                    ResUtils.getString(R.string.biz_course_index_sort_my_head_des_drag)
            } else {
                (itemView.findViewById<View>(R.id.ivCourseSortMineTagDel) as? ImageView)?.visibility =
                    View.VISIBLE
                (itemView.findViewById<View>(R.id.tvCourseSortMineTagName) as? TextView)?.let {
                    startShakeAnimator(it, data[position].categoryId)
                }
            }
        }
        // A header scrolled out of view is rebound, with the new mode, when it comes back.
        if (recyclerView.findViewHolderForAdapterPosition(0) == null) notifyItemChanged(0)
    }

    /**
     * 取消编辑模式，隐藏删除按钮，按钮和文字变化
     */
    fun cancelEditMode() {
        isEditMode = false
        // Mirrors startEditMode: it restores the edit button and description text, hides delete
        // icons as INVISIBLE so they keep their space, and stops each shake.
        for (index in 0 until recyclerView.childCount) {
            val itemView = recyclerView.getChildAt(index)
            val position = recyclerView.getChildAdapterPosition(itemView)
            if (data[position].recommend) {
                continue
            }
            if (position == 0) {
                (itemView.findViewById<View>(R.id.btnCourseSortMineHeadEdit) as? Button)?.text =
                    ResUtils.getString(R.string.biz_course_index_sort_button_edit)
                (itemView.findViewById<View>(R.id.tvCourseSortMineHeadDes) as? TextView)?.text =
                    ResUtils.getString(R.string.biz_course_index_sort_my_head_des_enter)
            } else {
                (itemView.findViewById<View>(R.id.ivCourseSortMineTagDel) as? ImageView)?.visibility =
                    View.INVISIBLE
                (itemView.findViewById<View>(R.id.tvCourseSortMineTagName) as? TextView)?.let {
                    endShakeAnimator(it, data[position].categoryId)
                }

            }
        }
        if (recyclerView.findViewHolderForAdapterPosition(0) == null) notifyItemChanged(0)
    }


    /**
     * Holds the category ids of rows that are shaking. Each start adds one entry and each end
     * removes one occurrence, so a row started twice needs two ends to leave the list.
     */
    val shakeItemList: ArrayList<String> by lazy {
        ArrayList<String>()
    }

    fun startShakeAnimator(view: View, categoryId: String) {
        AnimUtils.viewAnimShake(view)
        shakeItemList.add(categoryId)
    }

    fun endShakeAnimator(view: View, categoryId: String) {
        view.clearAnimation()
        shakeItemList.remove(categoryId)
    }

    /**
     *  从我的删除某个条目，插入到其它——指定位置
     */
    fun moveMyToOther(holder: BaseViewHolder, bean: CourseSortBean) {
        val position = holder.adapterPosition
        // Counted before removal, so the count still includes the moved tag. With 3 mine tags at
        // 1..3 and the other header at 4, removing position 2 moves the header to 3. The insert at
        // 3 - 1 + 2 = 4 then lands just after the header, first in the other section.
        val myTagCount = getMineTagCount()
        data.removeAt(position)
        data.add(myTagCount - 1 + COUNT_PRE_OTHER_HEADER, bean)
        // 4 is the view type that getItemType gives to other-section rows.
        bean.type = 4
        notifyItemMoved(position, myTagCount - 1 + COUNT_PRE_OTHER_HEADER)
    }

    /**
     * 从其它插入到我的末尾
     */
    fun moveOtherToMy(holder: BaseViewHolder, bean: CourseSortBean) {
        val position = holder.adapterPosition
        // The moved entry is not a mine tag, so the count leaves it out. With 3 mine tags,
        // removing an entry below the other header leaves that header at 4. The insert at 3 + 1 =
        // 4 places the entry last among the mine tags and pushes the header to 5.
        val myTagCount = getMineTagCount()
        data.removeAt(position)
        data.add(myTagCount + COUNT_PRE_MY_HEADER, bean)
        bean.type = 2
        notifyItemMoved(position, myTagCount + COUNT_PRE_MY_HEADER)
    }

    companion object {
        /**
         * These are the rows before each section: the mine header before the mine tags, and both
         * headers before the other entries.
         */
        const val COUNT_PRE_MY_HEADER = 1
        const val COUNT_PRE_OTHER_HEADER = 2
    }
}
