/*
 * getItemOffsets reserves space pixels under every item, and onDraw, which runs before the items
 * are drawn, fills that gap with a #EEEEEE rectangle spanning the list inside its left and right
 * padding.
 */
package com.galmetra.lib.base.weiget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 竖向列表的分隔线：每项下方留 space 像素，画成浅灰色
 */
class RecycleViewDivider(private val space: Int = 1) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // This applies to the last item too, so the list ends with one more gap.
        outRect.set(0, 0, 0, space)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + space, paint)
        }
    }
}
