/*
 * Exercises CourseIndexSortRcAdapter on a list of a "mine" header (type 1), tags a and b, an
 * "other" header (type 3) and tags c and d (type 4). The adapter is wired to an ItemTouchHelper as
 * a screen would wire it and laid out in a real activity. state() renders each entry as its
 * categoryId, item type and view type, so moves between groups read as strings such as "b22". The
 * tests cover edit mode, tag clicks, moves between groups, drags and rebinding of recycled rows.
 */
package com.galmetra.biz.course

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CourseIndexSortRcAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private lateinit var adapter: CourseIndexSortRcAdapter
    // wired as a caller would: the touch helper's drags go to the adapter
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        // adapter is lateinit, but onMove only runs after init has assigned it; returning true
        // accepts each move.
        override fun onMove(r: RecyclerView, vh: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) =
            true.also { adapter.onItemMove(vh.bindingAdapterPosition, to.bindingAdapterPosition) }

        override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}
    })

    init {
        // "b" is passed as the second constructor argument, and tags a and b take the default
        // type, which state() shows as 2.
        adapter = CourseIndexSortRcAdapter(mutableListOf(CourseSortBean(type = 1), CourseSortBean("a", "A"), CourseSortBean("b", "B"),
            CourseSortBean(type = 3), CourseSortBean("c", "C", type = 4), CourseSortBean("d", "D", type = 4)), "b", touchHelper)
        rv.adapter = adapter
        touchHelper.attachToRecyclerView(rv)
        activity.setContentView(rv)
        // Builds holders so view() can find them; layout() has to run again after the data
        // changes.
        layout()
    }

    /**
     * measure(0, 0) leaves both dimensions unspecified, and the 2000-px height holds all six rows.
     */
    private fun layout() = rv.run { measure(0, 0); layout(0, 0, 480, 2000) }
    private fun view(pos: Int, id: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(id)
    private fun state() = adapter.data.indices.map { "${adapter.data[it].categoryId}${adapter.data[it].itemType}${adapter.getItemViewType(it)}" }

    @Test
    fun editModeAndTagClicks() {
        var clicked = -1
        adapter.setOnItemClickListener { _, _, position -> clicked = position }
        val tag = view(2, R.id.tvCourseSortMineTagName)
        tag.performClick()
        // Tapping tag b reports position 2 to the click listener and leaves its text red.
        assertEquals(2 to activity.getColor(R.color.red), clicked to tag.currentTextColor)

        val edit = view(0, R.id.btnCourseSortMineHeadEdit)
        edit.performClick()
        // Edit mode relabels the header, shows delete icons on both mine tags, and lists their ids
        // in shakeItemList.
        assertEquals(listOf("完成", "拖动可排序"), listOf(edit, view(0, R.id.tvCourseSortMineHeadDes)).map { it.text.toString() })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), (1..2).map { rv.findViewHolderForAdapterPosition(it)!!.itemView
            .findViewById<View>(R.id.ivCourseSortMineTagDel).visibility })
        assertEquals(true to listOf("a", "b"), adapter.isEditMode to adapter.shakeItemList)
        edit.performClick()
        // Leaving edit mode restores the label and empties shakeItemList.
        assertEquals(Triple(false, "编辑", emptyList<String>()), Triple(adapter.isEditMode, edit.text.toString(), adapter.shakeItemList))
    }

    @Test
    fun tagsMoveBetweenGroupsAndDrag() {
        // The long press enters edit mode, so the next click moves the tag instead of selecting
        // it.
        view(1, R.id.tvCourseSortMineTagName).performLongClick() // long press: edit mode, drag starts
        view(1, R.id.tvCourseSortMineTagName).performClick() // a: mine -> other
        // a leaves mine and goes to the front of other, its types becoming 4.
        assertEquals(listOf("11", "b22", "33", "a44", "c44", "d44"), state())
        // Positions have shifted, so layout runs again before holder 5 is read.
        layout()
        view(5, R.id.tvCourseSortOtherTagName).performClick() // d: other -> end of mine
        // d joins the end of mine and takes type 2.
        assertEquals(listOf("11", "b22", "d22", "33", "a44", "c44"), state())
        // onItemMove swaps two adjacent mine tags, as a drag would.
        adapter.onItemMove(1, 2)
        assertEquals(listOf("11", "d22", "b22", "33", "a44", "c44"), state())
    }

    @Test
    fun scrolledEditModeAndRecycledTag() {
        // 表头滚出后进入编辑：按条目的位置作用
        val head = rv.getChildAt(0).height
        // Shortening the list by the header's height and then scrolling by that amount takes the
        // header off screen while every tag stays laid out.
        rv.layout(0, 0, 480, rv.getChildAt(5).bottom - head)
        rv.scrollBy(0, head)
        adapter.startEditMode()
        // Edit mode still covers both mine tags while the header is scrolled out.
        assertEquals(listOf("a", "b"), adapter.shakeItemList)
        rv.scrollBy(0, -head)
        // When the header scrolls back in, it binds in edit state.
        assertEquals(listOf("完成", "拖动可排序"), listOf(R.id.btnCourseSortMineHeadEdit, R.id.tvCourseSortMineHeadDes).map { view(0, it).text.toString() })

        // 推荐标签的行复用给普通标签：仍可点
        val row = rv.findViewHolderForAdapterPosition(1) as BaseViewHolder
        // The holder is bound first to the inserted entry built with true as its third argument,
        // then to position 2, a plain tag, and its tag name must end up enabled.
        adapter.data.add(1, CourseSortBean("r", "R", true))
        adapter.bindViewHolder(row, 1)
        adapter.bindViewHolder(row, 2)
        assertTrue(row.itemView.findViewById<View>(R.id.tvCourseSortMineTagName).isEnabled)
    }
}
