/*
 * A ListView whose scroll listener calls onLoadMore whenever the last item is on screen. It can
 * also put an empty-state view next to itself in its parent.
 */
package com.galmetra.android.mc.comp.listview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView

/**
 * 分页列表：滑到底部时调用 onLoadMore 加载下一页
 */
class PageListView(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {

    var onLoadMore: (() -> Unit)? = null

    init {
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // Runs on every scroll callback while the end is visible, so onLoadMore can be
                // called repeatedly. For example, first 10 plus visible 5 >= total 15 triggers it,
                // and an empty list (total 0) never does.
                if (total > 0 && first + visible >= total) onLoadMore?.invoke()
            }
        })
    }

    /**
     * 无数据时显示 view；null 时显示默认的“暂无数据”
     */
    fun setDefalutEmptyView(view: View?) {
        val empty = view ?: TextView(context).apply { text = "暂无数据"; gravity = Gravity.CENTER }
        // Needs the list to already sit in a ViewGroup parent. The empty view is added with the
        // list's own layout params, and only when it has no parent yet.
        if (empty.parent == null) (parent as ViewGroup).addView(empty, layoutParams)
        emptyView = empty
    }
}
