/*
 * Shows a paged list of CourseInfo in a RecyclerView inside a SmartRefreshLayout, with a four-tab
 * RadioGroup above it and a keyword that can be pushed in from outside. Every load goes through
 * the presenter's getMyStudyCourseList with the same shared page, queryCondition and keyword
 * objects. These loads come from startLoad, pull-to-refresh, load-more, filterCall and keyword
 * updates. The presenter answers through getMyStudyCourseListResult, which clears or appends to
 * courseInfoList before redrawing. Tapping a row navigates through ARouter with that row's id as
 * courseId.
 */
package com.galmetra.biz.course.ui.fragment

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.contract.CourseSelfChooseListContract
import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.biz.course.mvp.presenter.CourseSelfChoosePresenter
import com.galmetra.biz.course.ui.UpdateRecyclerViewList
import com.galmetra.biz.course.ui.adapter.TaskItemImageTextAdapter
import com.galmetra.lib.base.ARouterPath
import com.galmetra.lib.base.base.BaseMvpFragment
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.weiget.RecycleViewDivider

/**
 * @Description 课程选课界面
 *
 */
class CourseSelfChooseListFragment : BaseMvpFragment<CourseSelfChoosePresenter>(), CourseSelfChooseListContract.View,
    UpdateRecyclerViewList {

    /**
     * Sent with every request; only updateRecyclerViewListAndVisibleOfRadioGroup changes it, so a
     * search keeps applying to later refreshes and load-mores.
     */
    private var keyword :String = ""

    /**
     * One instance is mutated in place by filterCall, so its courseStatus persists into later
     * refresh and load-more requests.
     */
    private val queryCondition by lazy {
        QueryCondition()
    }

    private val courseInfoList by lazy {
        ArrayList<CourseInfo>()
    }

    /**
     * The adapter wraps courseInfoList itself, so rows change only by mutating that list and then
     * calling notifyDataSetChanged.
     */
    private val courseIndexListAdapter by lazy {
        TaskItemImageTextAdapter(courseInfoList)
    }

    /**
     * Shared paging state: refresh and filterCall set pageNo to 1, load-more increments it, and
     * its pageSize decides when loading stops.
     */
    private val page by lazy {
        PageBean()
    }
    companion object{
        const val ALL_STUDY = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED"
        const val NOT_STUDY = "NOT_STARTED"
        const val HAS_EXPIRED = "STUDY,HAS_EXPIRED"
        const val HAS_ENDED = "HAS_ENDED"
    }

    override fun layoutId() = R.layout.biz_course_index_fragment


    override fun createPresenter() = CourseSelfChoosePresenter()


    override fun initView() {
        requireView().findViewById<RadioGroup>(R.id.rgGroup).run {
            setOnCheckedChangeListener(radioGroupListener)
            visibility = View.VISIBLE
        }
        requireView().findViewById<RadioButton>(R.id.rbFirst).run {
           text = "全部"
        }
        requireView().findViewById<RadioButton>(R.id.rbSecond).run {
            text = "未学习"
        }

        requireView().findViewById<RadioButton>(R.id.rbThird).run {
            text = "进行中"
        }

        requireView().findViewById<RadioButton>(R.id.rbForth).run {
            text = "已完成"
        }

        requireView().findViewById<View>(R.id.vDividerForRadioGroup).run {
            visibility = View.VISIBLE
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Restarting at page 1 makes the result handler clear the list instead of
                    // appending.
                    page.pageNo = 1
                    mPresenter.getMyStudyCourseList(page,queryCondition,keyword)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // pageNo is advanced before the request, so the presenter receives the next
                    // page number in the same PageBean.
                    page.pageNo+=1
                    mPresenter.getMyStudyCourseList(page,queryCondition,keyword)
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment).run {
            layoutManager = LinearLayoutManager(mContext)
        }

        requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment).run {
            addItemDecoration(RecycleViewDivider())
        }

        requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment).run {
            courseIndexListAdapter.setEmptyView(View.inflate(mContext,R.layout.biz_course_empty_view,null))
            // The position indexes adapter.data, which is courseInfoList, and each element is cast
            // to CourseInfo to read its id.
            courseIndexListAdapter.setOnItemClickListener { adapter, view, position ->
                ARouter.getInstance()
                    .build(ARouterPath.BIZ_COURSE_DETAIL_ACTIVITY)
                    .withString("courseId", (adapter.data[position] as CourseInfo).id)
                    .navigation()
            }

            adapter = courseIndexListAdapter
        }
    }

    override fun startLoad() {
        mPresenter.getMyStudyCourseList(page,queryCondition,keyword)
    }

    override fun hideRadioGroup() {
        requireView().findViewById<RadioGroup>(R.id.rgGroup).run {
            visibility = View.GONE
        }
    }
    override fun getMyStudyCourseListResult(pageResult: PageCourses<CourseInfo>) {
        // A first-page result replaces the list and scrolls to the top; any later page is
        // appended.
        if (pageResult.pageNo == 1){
            requireView().findViewById<RecyclerView>(R.id.rcCourseIndexFragment).scrollToPosition(0)
            finishRefreshAnimate()
            courseInfoList.clear()
        } else {
            finishLoadMoreAnimate()
        }
        // Null rows add nothing, and the no-more-data check below then treats the list as
        // finished.
        pageResult.rows?.let {
            courseInfoList.addAll(it)
        }
        // Runs on both branches, so the refresh animation is stopped even after a load-more.
        finishRefreshAnimate()
        courseIndexListAdapter.notifyDataSetChanged()
        // With pageSize 10, a page of 7 rows marks no more data, while 10 rows keeps load-more
        // enabled.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).setNoMoreData(
            pageResult.rows == null || pageResult.rows!!.size < page.pageSize
        )
    }

    override fun updateRecyclerViewListAndVisibleOfRadioGroup(keyword: String) {
        if(StringUtils.isTrimEmpty(keyword)){
            requireView().findViewById<RadioGroup>(R.id.rgGroup).run {
                // The listener is detached so that checking rbFirst does not reach
                // radioGroupListener, and it is reattached right after.
                this.setOnCheckedChangeListener(null)
                check(requireView().findViewById<RadioButton>(R.id.rbFirst).id)
                this.setOnCheckedChangeListener(radioGroupListener)
                visibility=View.VISIBLE
            }
        } else {
            requireView().findViewById<RadioGroup>(R.id.rgGroup).run {
                visibility = View.GONE
            }
        }

        this.keyword = keyword
        // Reloads from page 1 with courseStatus cleared, using the new keyword.
        filterCall(fromSearchBar=true)
    }

    override fun runRefreshAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).autoRefreshAnimationOnly()
    }

    override fun finishRefreshAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).finishRefresh()
    }

    override fun finishLoadMoreAnimate() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshCourseIndexFragment).finishLoadMore()
    }
    private val radioGroupListener by lazy {
        RadioGroupCheckedListener(this@CourseSelfChooseListFragment)
    }

    /**
    * 描述：选课列表筛选接口调用
    */
    fun filterCall(studyStatus:String?=null,fromSearchBar:Boolean?=null){
        mPresenter.getMyStudyCourseList(
            page.apply { pageNo=1 },
            queryCondition.apply {
                // courseStatus takes studyStatus only when fromSearchBar is explicitly false; when
                // fromSearchBar is true or null it becomes null, so filterCall("NOT_STARTED") with
                // no second argument sends null.
                courseStatus = if (fromSearchBar!=null) if (fromSearchBar) null else studyStatus else null
            },keyword)
    }
}
