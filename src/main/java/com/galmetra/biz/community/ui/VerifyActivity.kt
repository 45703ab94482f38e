/*
 * Review screen that lists the user's own posts with paging. It reuses SelfFeedAdapter and the
 * same request pattern as the message screen. load sets pageNo, the presenter fetches, and
 * responseSelfFeed fills the adapter and decides whether more pages exist. This screen has no
 * click or delete handlers.
 */
package com.galmetra.biz.community.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.VerifyContract
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.presenter.VerifyPresenter
import com.galmetra.biz.community.ui.adapter.SelfFeedAdapter
import com.galmetra.lib.base.base.BaseMvpActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 *  Description  :  审核页面：自己发布的内容及审核结果
 */
class VerifyActivity : BaseMvpActivity<VerifyPresenter>(), VerifyContract.View {

    /**
     * Reused for every request; only pageNo changes.
     */
    private val request = RequestSelfFeedBean()
    private val adapter = SelfFeedAdapter(mutableListOf())
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun layoutId() = R.layout.biz_community_activity_verify

    override fun createPresenter() = VerifyPresenter()

    override fun initView() {
        setActTitle(R.string.biz_community_verify_title)
        setLeftViewShowAndListener()
        refreshLayout = findViewById(R.id.smart_refresh_layout)
        // Refresh restarts at page 1; load-more advances by one page.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = load(true)
            override fun onLoadMore(refreshLayout: RefreshLayout) = load(false)
        })
        findViewById<RecyclerView>(R.id.rvVerify).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun startLoad() {
        load(true)
    }

    private fun load(refresh: Boolean) {
        // For example, after a refresh and two load-mores, pageNo is 3.
        request.pageNo = if (refresh) 1 else request.pageNo + 1
        mPresenter.requestSelfFeed(request, refresh)
    }

    /**
     * Both animations are finished every time, because the response does not say which one was
     * started.
     */
    override fun responseSelfFeed(result: List<ColleagueComment>, refresh: Boolean) {
        if (refresh) adapter.setList(result) else adapter.addData(result)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A page with fewer rows than pageSize (20) means the last page was reached.
        refreshLayout.setNoMoreData(result.size < request.pageSize)
    }
}
