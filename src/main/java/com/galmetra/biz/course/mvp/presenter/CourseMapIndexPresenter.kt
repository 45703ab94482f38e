/*
 * Fetches learning maps for one page and passes them to the view. handleResultNullable lets an
 * envelope without data arrive as a null list.
 */
package com.galmetra.biz.course.mvp.presenter

import com.galmetra.biz.course.mvp.contract.CourseMapIndexListContract
import com.galmetra.biz.course.mvp.model.CourseMapIndexModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.ResponseUtils
import com.galmetra.lib.base.net.exception.ExceptionHandle

class CourseMapIndexPresenter : BasePresenter<CourseMapIndexListContract.View>(), CourseMapIndexListContract.Presenter {
    private val courseMapIndexModel by lazy { CourseMapIndexModel() }

    override fun getListMyLeanRoadMapByCondition(page: PageBean, keyword: String, isFinished: Boolean?) {
        // The refresh animation runs only for page 1; on success, stopping animations is left to
        // the view.
        if (page.pageNo == 1) mRootView?.runRefreshAnimate()
        addSubscription(courseMapIndexModel.getListMyLeanRoadMapByCondition(page, keyword, isFinished)
            .compose(ResponseUtils.handleResultNullable())
            .subscribe({ mRootView?.getListMyLeanRoadMapByConditionResult(it.value) }, { e ->
                // 失败：收起刷新与加载更多，提示原因
                mRootView?.run { finishRefreshAnimate(); finishLoadMoreAnimate(); showToast(ExceptionHandle.handleMessage(e)) }
            }))
    }
}
