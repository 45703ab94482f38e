/*
 * Shows a paged, filterable list of study plans: the presenter fetches each page and calls back
 * getListStudyPlansResult, which fills the list the adapter reads. Three visible radio buttons set
 * a status filter. A search keyword passed in through updateRecyclerViewListAndVisibleOfRadioGroup
 * either restores that filter row or hides it. Every request reuses one page object, so refresh
 * and filter changes reset pageNo to 1 while load-more increments it.
 */
package com.galmetra.biz.course.ui.fragment

import android.view.View
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseArrangeListContract
import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.presenter.CourseArrangeListPresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.CourseArrangeListAdapter
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.weiget.RecycleViewDivider
import kotlinx.android.synthetic.main.biz_course_index_fragment.*

class CourseArrangeListFragment : BaseMvpFragment<CourseArrangeListPresenter>(), CourseArrangeListContract.View, UpdateRecyclerViewList {

    // Status values sent to the presenter; an empty status means no status filter.
    companion object {
        const val COMPLETE = "COMPLETED"
        const val INCOMPLETE = "INCOMPLETE"
    }

    override fun layoutId(): Int {
        return R.layout.biz_course_index_fragment
    }

    override fun createPresenter(): CourseArrangeListPresenter {
        return CourseArrangeListPresenter()
    }

    override fun hideRadioGroup() {
        rgGroup?.visibility = View.GONE
    }

    // keyword and status go unchanged into every request, so they carry over across refresh and
    // load-more.
    private var keyword = ""
    var status = ""
    // The adapter wraps this same list instance, so results change it in place and then notify the
    // adapter.
    private val courseArrangeList: ArrayList<CourseArrangeBean> by lazy { arrayListOf<CourseArrangeBean>() }
    private val courseArrangeListAdapter: CourseArrangeListAdapter by lazy {
        CourseArrangeListAdapter(courseArrangeList)
    }
    // Shared paging state; its pageSize decides in getListStudyPlansResult whether more pages
    // remain.
    private val page: PageBean by lazy { PageBean() }
    override fun startLoad() {
        mPresenter.getListStudyPlans(page, keyword, status)
    }

    override fun initView() {

        rgGroup.apply {
            setOnCheckedChangeListener(radioGroupListener)
            visibility = View.VISIBLE
        }
        rbFirst.text = "全部"
        rbSecond.text = "已完成"
        rbThird.text = "未完成"
        // The fourth button is made invisible rather than gone, so it still takes its space in the
        // group.
        rbForth.apply {
            text = "已完成"
            visibility = View.INVISIBLE
        }
        vDividerForRadioGroup.visibility = View.VISIBLE
        refreshCourseIndexFragment.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page.pageNo = 1
                mPresenter.getListStudyPlans(page, keyword, status)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page.pageNo++
                mPresenter.getListStudyPlans(page, keyword, status)
            }
        })
        rcCourseIndexFragment.layoutManager = LinearLayoutManager(mContext)
        rcCourseIndexFragment.setPadding(SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), SizeUtils.dp2px(10f), SizeUtils.dp2px(10f))
        rcCourseIndexFragment.addItemDecoration(
                RecycleViewDivider(SizeUtils.dp2px(10f)))
        rcCourseIndexFragment.adapter = courseArrangeListAdapter.apply {
            setEmptyView(View.inflate(mContext, R.layout.biz_course_empty_view, null))
            // Tapping a row turns that item into JSON and passes it to the biz_task component's
            // study plan detail action.
            setOnItemClickListener { _, _, position ->
                CC.obtainBuilder("biz_task")
                        .setActionName("action_task_intent_task_study_plans_detail")
                        .setContext(mContext)
                        .setParamWithNoKey(GsonUtils.toJson(getItem(position)))
                        .build()
                        .call()
            }
        }
    }

    // A blank or whitespace-only keyword shows the filter row reset to the first button. The
    // listener is detached while checking that button, so the reset does not send a second request
    // next to the one from filterCall.
    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        if (StringUtils.isTrimEmpty(keyword)) {
            rgGroup.apply {
                setOnCheckedChangeListener(null)
                check(rbFirst.id)
                setOnCheckedChangeListener(radioGroupListener)
                visibility = View.VISIBLE
            }
        } else {
            rgGroup.visibility = View.GONE
        }
        this.keyword = keyword
        // Passing true clears status, so every search queries all statuses, matching the first
        // button shown as checked.
        filterCall(true)
    }

    // Passing null or false keeps the current status; only true clears it. In every case the query
    // restarts at page 1.
    private fun filterCall(fromSearchBar: Boolean? = null) {
        if (fromSearchBar != null && fromSearchBar) {
            status = ""
        }
        mPresenter.apply {
            page.pageNo = 1
            getListStudyPlans(page, this@CourseArrangeListFragment.keyword, this@CourseArrangeListFragment.status)
        }
    }

    // The listener is built lazily, so the button views are looked up only on first use, after the
    // layout exists. Each branch sets status before calling filterCall(false), which keeps that
    // status.
    private val radioGroupListener: RadioGroup.OnCheckedChangeListener by lazy {
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                rbFirst.id -> {
                    status = ""
                    filterCall(false)
                }
                rbSecond.id -> {
                    status = COMPLETE
                    filterCall(false)
                }
                rbThird.id -> {
                    status = INCOMPLETE
                    filterCall(false)
                }
            }
        }
    }

    override fun getListStudyPlansResult(studyPlansResult: PageCourses<CourseArrangeBean>) {
        // Page 1 replaces the list and scrolls to the top; later pages are appended. The
        // background turns white when the first page has no rows.
        if (studyPlansResult.pageNo == 1) {
            rcCourseIndexFragment.scrollToPosition(0)
            finishRefreshAnimate()
            courseArrangeList.clear()
            rcCourseIndexFragment.setBackgroundColor(ResUtils.getColor(if (studyPlansResult.rows?.isNotEmpty() == true) R.color.biz_course_map_index_recycler_view_background else R.color.white))
        } else finishLoadMoreAnimate()
        studyPlansResult.rows?.also { courseArrangeList.addAll(it) }
        finishRefreshAnimate()
        courseArrangeListAdapter.notifyDataSetChanged()
        // Sets no more data when rows are null or fewer than pageSize. For example, with pageSize
        // 10, a page of 7 rows stops load-more, while a page of exactly 10 keeps it enabled.
        refreshCourseIndexFragment.setNoMoreData(studyPlansResult.rows == null || studyPlansResult.rows?.size!! < page.pageSize)
    }

    // Shows the refresh header without firing onRefresh, so no extra request is sent.
    override fun runRefreshAnimate() {
        refreshCourseIndexFragment.autoRefreshAnimationOnly()
    }

    override fun finishRefreshAnimate() {
        refreshCourseIndexFragment.finishRefresh()
    }

    override fun finishLoadMoreAnimate() {
        refreshCourseIndexFragment.finishLoadMore()
    }

}
