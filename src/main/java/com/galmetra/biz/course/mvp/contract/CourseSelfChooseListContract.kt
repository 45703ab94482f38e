/*
 * MVP contract for the self-chosen course list. The presenter takes a page, a status condition and
 * a keyword. The view receives the paged result, or signals to run or stop its refresh and
 * load-more animations.
 */
package com.galmetra.biz.course.mvp.contract

import com.galmetra.biz.course.mvp.model.bean.CourseInfo
import com.galmetra.biz.course.mvp.model.bean.PageCourses
import com.galmetra.biz.course.mvp.model.bean.QueryCondition
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 自选课程列表
 */
interface CourseSelfChooseListContract {
    interface View : IBaseView {
        fun getMyStudyCourseListResult(pageResult: PageCourses<CourseInfo>)
        fun runRefreshAnimate()
        fun finishRefreshAnimate()
        fun finishLoadMoreAnimate()
    }

    interface Presenter {
        /**
         * Of queryCondition, only courseStatus is sent to the server.
         */
        fun getMyStudyCourseList(page: PageBean, queryCondition: QueryCondition, keyword: String)
    }
}
