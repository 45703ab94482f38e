/*
 * Presenter for the study plan list. It starts the refresh animation for page 1, fetches plans
 * through the model, unwraps the envelope and hands the page to the view. Subscriptions are
 * registered through addSubscription. View calls go through mRootView?., so a view that has
 * detached receives nothing.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseArrangeListContract
import com.galmetra.biz.course.mvp.model.CourseArrangeListModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.exception.ExceptionHandle

/**
 * 不设名为 page 的成员：页面在 mPresenter.apply { page... } 里读的是自己的 page
 */
class CourseArrangeListPresenter : BasePresenter<CourseArrangeListContract.View>(), CourseArrangeListContract.Presenter {
    private val courseArrangeListModel by lazy { CourseArrangeListModel() }

    /**
     * Only pageNo 1 triggers the refresh animation. On success nothing is finished here; ending
     * the animations is left to the view.
     */
    override fun getListStudyPlans(page: PageBean, keyword: String, status: String) {
        if (page.pageNo == 1) mRootView?.runRefreshAnimate()
        addSubscription(courseArrangeListModel.getListStudyPlans(page, keyword, status)
            .compose(ResponseUtils.handleResult())
            .subscribe({ mRootView?.getListStudyPlansResult(it) }, { e ->
                // 失败：收起刷新与加载更多，提示原因
                mRootView?.run { finishRefreshAnimate(); finishLoadMoreAnimate(); showToast(ExceptionHandle.handleMessage(e)) }
            }))
    }
}
