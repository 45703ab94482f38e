/*
 * MVP contract for the study plan list. The presenter takes a page, a keyword and a status filter.
 * The view receives the paged result, or signals to run or stop its refresh and load-more
 * animations.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseArrangeBean
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 学习计划列表
 */
interface CourseArrangeListContract {
    interface View : IBaseView {
        /**
         * Receives the whole page wrapper, whose rows may be null.
         */
        fun getListStudyPlansResult(studyPlansResult: PageCourses<CourseArrangeBean>)
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
    }

    interface Presenter {
        /** status：""（全部）、"COMPLETED"、"INCOMPLETE" */
        fun getListStudyPlans(page: PageBean, keyword: String, status: String)
    }
}
