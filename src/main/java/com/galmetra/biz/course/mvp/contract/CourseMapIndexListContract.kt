/*
 * MVP contract for the learning map list. The presenter takes a page, a keyword and an optional
 * finished filter. The view receives the list, or signals to run or stop its refresh and load-more
 * animations.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseMapIndexBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 学习地图列表
 */
interface CourseMapIndexListContract {
    interface View : IBaseView {
        /**
         * The list is null when the response carries no data.
         */
        fun getListMyLeanRoadMapByConditionResult(mapIndexList: List<CourseMapIndexBean>?)
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
    }

    interface Presenter {
        /** isFinished：null 全部，true 已完成，false 未完成 */
        fun getListMyLeanRoadMapByCondition(page: PageBean, keyword: String, isFinished: Boolean? = null)
    }
}
