/*
 * Fetches self-chosen courses for one page and passes the unwrapped page to the view. On failure
 * it finishes both animations and shows the error message as a toast.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseSelfChooseListContract
import com.galmetra.biz.course.mvp.model.CourseSelfChooseModel
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.exception.ExceptionHandle

class CourseSelfChoosePresenter : BasePresenter<CourseSelfChooseListContract.View>(), CourseSelfChooseListContract.Presenter {
    private val courseSelfChooseModel by lazy { CourseSelfChooseModel() }

    /**
     * Only pageNo 1 starts the refresh animation; on success, stopping animations is left to the
     * view.
     */
    override fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String) {
        if (page.pageNo == 1) mRootView?.runRefreshAnimate()
        addSubscription(courseSelfChooseModel.getMyStudyCourseList(page, queryCondition, keyword)
            .compose(ResponseUtils.handleResult())
            .subscribe({ mRootView?.getMyStudyCourseListResult(it) }, { e ->
                // 失败：收起刷新与加载更多，提示原因
                mRootView?.run { finishRefreshAnimate(); finishLoadMoreAnimate(); showToast(ExceptionHandle.handleMessage(e)) }
            }))
    }
}
