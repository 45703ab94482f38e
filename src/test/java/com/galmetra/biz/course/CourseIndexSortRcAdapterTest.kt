package com.galmetra.biz.course

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.course.mvp.model.bean.CourseSortBean
import com.galmetra.biz.course.ui.adapter.CourseIndexSortRcAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseIndexSortRcAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
    private lateinit var adapter: CourseIndexSortRcAdapter
    // Dragging as a caller would wire it: the touch helper's moves go to the adapter.
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(r: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            adapter.onItemMove(vh.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}
    })

    init {
        val data = mutableListOf(CourseSortBean(type = 1), CourseSortBean("a", "A"), CourseSortBean("b", "B"),
            CourseSortBean(type = 3), CourseSortBean("c", "C", type = 4), CourseSortBean("d", "D", type = 4))
        adapter = CourseIndexSortRcAdapter(data, "b", touchHelper)
        rv.adapter = adapter
        touchHelper.attachToRecyclerView(rv)
        activity.setContentView(rv)
        layout()
    }

    private fun layout() {
        shadowOf(Looper.getMainLooper()).idle()
        rv.measure(0, 0); rv.layout(0, 0, 480, 2000)
    }

    private fun row(pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView
    private fun names() = adapter.data.map { "${it.categoryId}${it.itemType}" }
    private fun types() = adapter.data.indices.map { adapter.getItemViewType(it) }

    @Test
    fun editModeAndClicks() {
        var clicked = -1
        adapter.setOnItemClickListener { _, _, position -> clicked = position }
        assertEquals(activity.getColor(R.color.red), row(2).findViewById<TextView>(R.id.tvCourseSortMineTagName).currentTextColor)
        row(2).findViewById<TextView>(R.id.tvCourseSortMineTagName).performClick()
        assertEquals(2, clicked)

        val edit = row(0).findViewById<Button>(R.id.btnCourseSortMineHeadEdit)
        edit.performClick()
        assertEquals(true to "完成", adapter.isEditMode to edit.text.toString())
        assertEquals("拖动可排序", row(0).findViewById<TextView>(R.id.tvCourseSortMineHeadDes).text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), (1..2).map { row(it).findViewById<View>(R.id.ivCourseSortMineTagDel).visibility })
        assertEquals(listOf("a", "b"), adapter.shakeItemList)
        edit.performClick()
        assertEquals(false to "编辑", adapter.isEditMode to edit.text.toString())
        assertEquals(emptyList<String>(), adapter.shakeItemList)
    }

    @Test
    fun tagsMoveBetweenGroupsAndDrag() {
        row(1).findViewById<TextView>(R.id.tvCourseSortMineTagName).performLongClick() // long press: edit mode and drag
        assertEquals(true, adapter.isEditMode)
        row(1).findViewById<TextView>(R.id.tvCourseSortMineTagName).performClick() // a: mine -> other
        assertEquals(listOf("1", "b2", "3", "a4", "c4", "d4"), names())
        assertEquals(listOf(1, 2, 3, 4, 4, 4), types())
        layout()
        row(5).findViewById<TextView>(R.id.tvCourseSortOtherTagName).performClick() // d: other -> end of mine
        assertEquals(listOf("1", "b2", "d2", "3", "a4", "c4"), names())
        assertEquals(listOf(1, 2, 2, 3, 4, 4), types())
        adapter.onItemMove(1, 2)
        assertEquals(listOf("1", "d2", "b2", "3", "a4", "c4"), names())
    }
}
