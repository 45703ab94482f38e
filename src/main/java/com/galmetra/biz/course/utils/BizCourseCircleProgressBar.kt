/*
 * Draws a ring progress indicator: a full light-gray circle, with a blue arc on top whose sweep
 * follows the stored percent.
 */
package com.galmetra.biz.course.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度（0..100）：灰色底环上画出进度弧
 */
class BizCourseCircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var percent = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // Values outside 0..100 are clamped, so 150 draws a full ring and -5 an empty one.
        // invalidate then schedules a redraw.
        percent = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The 4px inset is half the 8px stroke, which keeps the stroke inside the view bounds.
        oval.set(4f, 4f, width - 4f, height - 4f)
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(0x2E, 0x7D, 0xF6)
        // The sweep starts at -90°, the top of the ring, and runs clockwise; for example, 25
        // percent sweeps 90°.
        canvas.drawArc(oval, -90f, 360f * percent / 100, false, paint)
    }
}
