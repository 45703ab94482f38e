package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 我的收藏-课程
 */
interface MineCollectedCoursesContract {

    interface View : IBaseView {
        fun showMyCollectedCourses(list: List<ElsCourseBean>?)
        fun refreshCollectedCourses()
    }

    interface Presenter {
        fun getMyCollectionCourse(page: PageBean)
        fun cancelCollection(courseInfoList: MutableList<ElsCourseBean>)
    }
}
