/*
 * Loads the user's collected courses page by page and cancels collections in bulk, reporting both
 * to the attached view. Each call subscribes to an Rx stream from a lazily created model and
 * registers the disposable through addSubscription. Results go to the view through a safe call on
 * mRootView, so they are dropped when no view is attached. Cancelling first turns the selected
 * beans into an id list, then asks the view to reload.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedCoursesContract
import com.galmetra.biz.mine.mvp.model.MineCollectedCoursesModel
import com.galmetra.biz.mine.mvp.model.bean.ElsCourseBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 我的课程-我的收藏-我收藏的课程:
 * presenter
 */
class MineCollectedCoursesPresenter : BasePresenter<MineCollectedCoursesContract.View>(),
    MineCollectedCoursesContract.Presenter {

    /**
     * model
     */
    private val mineCollectedCoursesModel: MineCollectedCoursesModel by lazy {
        MineCollectedCoursesModel()
    }

    override fun getMyCollectionCourse(page: PageBean) {
        // Only the bizResult list of the response reaches the view; the page bean goes to the
        // model as given.
        val disposable = mineCollectedCoursesModel.getMyCollectionCourse(page)
            .subscribe { response: BaseResponse<List<ElsCourseBean>> ->
                mRootView?.showMyCollectedCourses(response.bizResult)
            }

        addSubscription(disposable)
    }

    /**
     * 取消课程收藏
     * @param [courseInfoList] MutableList<ElsCourseBean>
     */
    override fun cancelCollection(courseInfoList: MutableList<ElsCourseBean>) {
        // The response body is not read: a successful cancel only calls refreshCollectedCourses,
        // so the view fetches the list again instead of removing items locally.
        val disposable =
            mineCollectedCoursesModel.cancleCollection(getCourseIdList(courseInfoList))
                .subscribe { response: BaseResponse<String> ->
                    mRootView?.refreshCollectedCourses()
                }

        addSubscription(disposable)
    }

    /**
     * 拼接请求所需课程id列表集合
     * @param [courseInfoList] MutableList<ElsCourseBean>
     * @return ArrayList<String>
     */
    private fun getCourseIdList(courseInfoList: MutableList<ElsCourseBean>): ArrayList<String> {
        // Keeps selection order and duplicates, and an empty selection gives an empty list; for
        // example, courses with ids a and b give [a, b].
        val courseIdList = ArrayList<String>()
        for (index in courseInfoList.indices) {
            courseIdList.add(courseInfoList[index].id)
        }

        return courseIdList
    }
}
