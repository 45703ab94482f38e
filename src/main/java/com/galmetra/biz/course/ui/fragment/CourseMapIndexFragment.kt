/*
 * Shows a paged, pull-to-refresh list of learning-path items, filtered by a search keyword and a
 * finished/unfinished radio choice, and opens a detail action when an item is tapped. Every
 * request goes through mPresenter.getListMyLeanRoadMapByCondition using the shared page, keyword
 * and isFinished fields. Refresh, search and radio changes set page.pageNo to 1, and load-more
 * increments it. The presenter answers through getListMyLeanRoadMapByConditionResult, which uses
 * pageNo to decide whether to replace or append rows.
 */
package com.galmetra.biz.course.ui.fragment

import android.view.View
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseMapIndexListContract
import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.biz.course.mvp.presenter.CourseMapIndexPresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.CourseMapIndexListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import kotlinx.android.synthetic.main.biz_course_index_fragment.*

/**
 * 学习路径首页
 */
class CourseMapIndexFragment : BaseMvpFragment<CourseMapIndexPresenter>(), CourseMapIndexListContract.View,
    UpdateRecyclerViewList {
    // Holds the shown rows and is the list handed to the adapter, so the result callback edits it
    // in place and then notifies the adapter.
    private val courseMapList: ArrayList<CourseMapIndexBean> by lazy { ArrayList<CourseMapIndexBean>() }
    private val courseMapIndexAdapter: CourseMapIndexListAdapter by lazy { CourseMapIndexListAdapter(courseMapList) }

    private val page: PageBean by lazy { PageBean() }
    private var keyword: String = ""
    // A null value means no finished filter. True and false come from the second and third radio
    // buttons through filterCall.
    private var isFinished: Boolean? = null

    private val radioGroupListener: RadioGroup.OnCheckedChangeListener by lazy { RadioGroupCheckedListener(this) }

    override fun layoutId(): Int = R.layout.biz_course_index_fragment

    override fun createPresenter(): CourseMapIndexPresenter = CourseMapIndexPresenter()

    override fun hideRadioGroup() {
        // 隐藏
        rgGroup.visibility = View.GONE
    }

    override fun startLoad() {
        mPresenter.getListMyLeanRoadMapByCondition(page, keyword)
    }

    override fun initView() {
        rgGroup.setOnCheckedChangeListener(radioGroupListener)
        rgGroup.visibility = View.VISIBLE
        rbFirst.text = "全部"
        rbSecond.text = "已完成"
        rbThird.text = "未完成"
        // rbForth gets text but is made INVISIBLE, so it stays hidden while still taking its place
        // in the group's layout.
        rbForth.text = "已完成"
        rbForth.visibility = View.INVISIBLE
        vDividerForRadioGroup.visibility = View.VISIBLE

        refreshCourseIndexFragment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Load-more and refresh both keep the current keyword and isFinished. Only the page
            // number differs, and the result callback treats pageNo 1 as a replace.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 加载更多
                page.pageNo += 1
                // 上拉加载
                mPresenter.getListMyLeanRoadMapByCondition(page, keyword, isFinished)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 刷新
                page.pageNo = 1
                // 下拉刷新
                mPresenter.getListMyLeanRoadMapByCondition(page, keyword, isFinished)
            }
        })

        rcCourseIndexFragment.layoutManager = LinearLayoutManager(mContext)
        rcCourseIndexFragment.setPadding(0, 0, 0, 0)
        rcCourseIndexFragment.adapter = courseMapIndexAdapter.apply {
            this.setEmptyView(View.inflate(mContext, R.layout.biz_course_empty_view, null))
            // Passes the tapped item's projectName, projectId and mobileMapTemplate to the
            // course_intent_map_detail action of biz_course_provider.
            this.setOnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_map_detail")
                    .setContext(mContext)
                    .setParams(
                        mutableMapOf<String, Any>(
                            "projectName" to courseMapIndexAdapter.getItem(position).projectName,
                            "projectId" to courseMapIndexAdapter.getItem(position).projectId,
                            "mobileMapTemplate" to courseMapIndexAdapter.getItem(position).mobileMapTemplate
                        )
                    )
                    .build()
                    .call()
            }
        }
    }

    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        // 判断keyword是否为空
        if (StringUtils.isTrimEmpty(keyword)) {  // keyword为空
            // radioGroup显示
            rgGroup.setOnCheckedChangeListener(null)
            // The listener is detached while rbFirst is checked in code, so that check does not
            // start its own filterCall. The single request comes from the filterCall below.
            rgGroup.check(rbFirst.id)
            rgGroup.setOnCheckedChangeListener(radioGroupListener)
            rgGroup.visibility = View.VISIBLE
        } else {  // keyword不为空
            // radioGroup隐藏
            rgGroup.visibility = View.GONE
        }
        this.keyword = keyword
        // 刷新RecyclerView
        filterCall(fromSearchBar = true)
    }

    // Every filter call, a search or a radio change, restarts at page 1 so the old rows are replaced.
    fun filterCall(isFinished: Boolean? = null, fromSearchBar: Boolean? = null) {
        page.pageNo = 1
        // Example: rbSecond calls filterCall(true, false), so isFinished becomes true. A search
        // passes fromSearchBar = true, so isFinished becomes null, and omitting fromSearchBar also
        // gives null.
        this.isFinished = if (fromSearchBar != null) {
            if (fromSearchBar) null else isFinished
        } else {
            null
        }
        mPresenter.getListMyLeanRoadMapByCondition(page, keyword, this@CourseMapIndexFragment.isFinished)
    }

    override fun getListMyLeanRoadMapByConditionResult(mapIndexList: List<CourseMapIndexBean>?) {
        // A pageNo of 1 means a refresh or a new filter, so the list scrolls to the top and drops
        // the old rows before adding the new page.
        if (page.pageNo == 1) {
            rcCourseIndexFragment.scrollToPosition(0)
            finishRefreshAnimate()
            courseMapList.clear()
        } else {
            finishLoadMoreAnimate()
        }
        if (mapIndexList != null) {
            courseMapList += mapIndexList
        }
        finishRefreshAnimate()
        courseMapIndexAdapter.notifyDataSetChanged()
        // Marks no more data when the response is null or shorter than a page. For example, with
        // pageSize 10 and 7 rows returned, load-more is switched off.
        refreshCourseIndexFragment.setNoMoreData(
            if (mapIndexList == null) {
                true
            } else {
                mapIndexList.size < page.pageSize
            }
        )
    }

    override fun runRefreshAnimate() {
        // Plays only the header's refresh animation, and the data request is made separately.
        refreshCourseIndexFragment.autoRefreshAnimationOnly()
    }

    override fun finishRefreshAnimate() {
        refreshCourseIndexFragment.finishRefresh()
    }

    override fun finishLoadMoreAnimate() {
        refreshCourseIndexFragment.finishLoadMore()
    }
}
