/*
 * Declares the single callback for a drag-to-reorder move between two list positions.
 */
package com.galmetra.biz.course.view

/**
 * 拖动排序：由 ItemTouchHelper 的回调在拖动经过时调用
 */
interface OnItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
