/*
 * Shows live activities of one status in a paged list, with pages fetched from
 * live/getLiveActivityList.do. updateData(true) reloads page 1. The PageListView onLoadMore hook
 * calls updateData(false) while hasMore is set. A loading flag drops overlapping requests. The
 * three subclasses fix the status to WAIT, LIVING or FINISH.
 */
package com.galmetra.android.defaults.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.live.api.LiveService
import com.galmetra.android.defaults.live.domain.VHallActivityInfo
import com.galmetra.android.mc.comp.listview.Page
import com.galmetra.android.mc.comp.listview.PageListView
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

/**
 * 某一状态的直播活动列表：updateData(true) 加载第一页，列表滑到底部时加载下一页
 */
open class LiveListAdapter(
    listView: PageListView,
    private val context: Context,
    private val orderValue: Int,
    private val status: String
) : BaseAdapter() {

    private val data = ArrayList<VHallActivityInfo>()
    /**
     * Holds the last loaded page number and a fixed page size of 20. pageNo only moves once a page
     * has arrived.
     */
    private val page = Page<VHallActivityInfo>(1, 20)
    private var loading = false
    /**
     * Starts false, so scrolling to the bottom does nothing until the first load succeeds.
     */
    private var hasMore = false

    init {
        listView.onLoadMore = { if (hasMore) updateData(false) }
    }

    fun updateData(refresh: Boolean) {
        // The call is dropped, not queued, so a refresh made during a load-more is lost.
        if (loading) return
        loading = true
        // Example: after page 2 has loaded, a load-more asks for page 3. A refresh asks for page 1
        // and, on success, sets pageNo back to 1.
        val pageNo = if (refresh) 1 else page.pageNo + 1
        RetrofitManager.createApiService(LiveService::class.java)
            .getLiveActivityList(mapOf("status" to status, "orderValue" to orderValue, "pageNo" to pageNo, "pageSize" to page.pageSize))
            .compose(ResponseUtils.handleResult())
            .compose(SchedulerUtils.ioToMain())
            .doFinally { loading = false }
            .subscribe({
                // Clearing only inside the success callback keeps the old rows on screen if a
                // refresh fails.
                if (refresh) data.clear()
                data.addAll(it)
                page.pageNo = pageNo
                // A full page of 20 means there may be more, and 19 or fewer ends paging. When the
                // total is an exact multiple of 20, one extra empty request is made.
                hasMore = it.size >= page.pageSize
                notifyDataSetChanged()
            }, { ToastUtils.showShort(ExceptionHandle.handleMessage(it)) })
    }

    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given. Each row is the platform two-line layout:
        // name above start time.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = data[position].activityName
        view.findViewById<TextView>(android.R.id.text2).text = data[position].startTime
        return view
    }
}

class LiveWillAdapter(listView: PageListView, context: Context, orderValue: Int) :
    LiveListAdapter(listView, context, orderValue, "WAIT")

class LiveBroadcastAdapter(listView: PageListView, context: Context, orderValue: Int) :
    LiveListAdapter(listView, context, orderValue, "LIVING")

class LiveFinishAdapter(listView: PageListView, context: Context, orderValue: Int) :
    LiveListAdapter(listView, context, orderValue, "FINISH")
