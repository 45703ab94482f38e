/*
 * Message list screen that switches between personal and system feeds in one RecyclerView. User
 * actions go to SelfFeedPresenter, which answers through the View callbacks; those update the
 * adapter and the refresh layout. One RequestSelfFeedBean is reused throughout: load sets its
 * pageNo, and responseSelfFeedSuccess compares the returned size with its pageSize to stop paging.
 * refreshLayout is lateinit and is set in initView, so a response that arrives before initView
 * would throw.
 */
package com.galmetra.biz.community.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.SelfFeedContract
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.presenter.SelfFeedPresenter
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 *  Description  :  我的消息 / 系统消息；点击查看详情，长按删除单条
 */
class SelfFeedsActivity : BaseMvpActivity<SelfFeedPresenter>(), SelfFeedContract.View {

    /**
     * Changed in place by load; pageSize keeps its default of 20.
     */
    private val request = RequestSelfFeedBean()
    /**
     * Click positions index into this adapter's data, so each deletion shifts the rows after it.
     */
    private val adapter = SelfFeedAdapter(mutableListOf())
    private lateinit var refreshLayout: SmartRefreshLayout
    /** true 时显示系统消息 */
    private var system = false

    override fun layoutId() = R.layout.biz_community_activity_self_feeds

    override fun createPresenter() = SelfFeedPresenter()

    override fun initView() {
        setActTitle(R.string.biz_community_self_feeds)
        setLeftViewShowAndListener()
        refreshLayout = findViewById(R.id.smart_refresh_layout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Pull-to-refresh restarts at page 1; load-more asks for the next page.
            override fun onRefresh(refreshLayout: RefreshLayout) = load(true)
            override fun onLoadMore(refreshLayout: RefreshLayout) = load(false)
        })
        findViewById<RecyclerView>(R.id.rvSelfFeeds).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The detail is fetched through the presenter; from records which feed the row came from.
        adapter.setOnItemClickListener { _, _, position ->
            mPresenter.getToDetail(adapter.data[position].commentId, this, if (system) FROM_SYSTEM else FROM_SELF)
        }
        // Returning true consumes the long press. The row is removed only later, in
        // deleteSingleItemSuccess.
        adapter.setOnItemLongClickListener { _, _, position ->
            mPresenter.deleteSingleItem(adapter.data[position].commentId, position)
            true
        }
        findViewById<TextView>(R.id.tvSwitchFeed).setOnClickListener {
            // The label names the other feed: while system messages are showing, it reads as
            // personal messages, and the other way round.
            system = !system
            (it as TextView).setText(if (system) R.string.biz_community_self_feeds else R.string.biz_community_system_feeds)
            // Switching always reloads from page 1, so rows from the two feeds never mix.
            load(true)
        }
        findViewById<TextView>(R.id.tvDeleteAll).setOnClickListener { mPresenter.deleteAll() }
    }

    override fun startLoad() {
        load(true)
    }

    /**
     * After a refresh pageNo is 1, and two load-mores make it 3, whether or not rows were deleted
     * in between.
     */
    private fun load(refresh: Boolean) {
        // 下一页按已取的页数算：删除会改变行数
        request.pageNo = if (refresh) 1 else request.pageNo + 1
        // The refresh flag travels to the presenter and comes back in the response callback.
        if (system) mPresenter.requestSystemFeed(request, refresh) else mPresenter.requestSelfFeed(request, refresh)
    }

    override fun responseSelfFeedSuccess(result: List<ColleagueComment>, refresh: Boolean) {
        // A refresh replaces the list; a load-more page is appended.
        if (refresh) adapter.setList(result) else adapter.addData(result)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A short page ends paging. For example, 12 rows with pageSize 20 disables load-more, and
        // a later full refresh turns it back on.
        refreshLayout.setNoMoreData(result.size < request.pageSize)
    }

    /**
     * System messages are handled exactly like personal ones.
     */
    override fun responseSystemFeed(result: List<ColleagueComment>, refresh: Boolean) =
        responseSelfFeedSuccess(result, refresh)

    override fun deleteAllSuccess() {
        // Empties the list but leaves request.pageNo unchanged until the next load.
        adapter.setList(null)
    }

    override fun deleteSingleItemSuccess(position: Int) {
        // Removes the row at the position captured when it was long-pressed.
        adapter.removeAt(position)
    }

    override fun getToDetailSuccess(detail: ColleagueComment, context: Context, from: String) {
        // Passes messageContent, falling back to content; from is not used here.
        context.startActivity(Intent(context, ColleagueDetailActivity::class.java)
            .putExtra(ColleagueDetailActivity.EXTRA_TEXT, detail.messageContent ?: detail.content))
    }

    companion object {
        const val FROM_SELF = "self"
        const val FROM_SYSTEM = "system"
    }
}
