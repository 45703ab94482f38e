/*
 * Fetches the user's collected questions page by page and cancels a selection of them, reporting
 * to the attached view. Requests come from a lazily created model as Rx streams whose disposables
 * are registered with addSubscription. mRootView is reached by a safe call, so results are skipped
 * when the view is gone. Cancelling collects each bean's questionId first, then triggers a reload
 * of the list in the view.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedQasContract
import com.galmetra.biz.mine.mvp.model.MineCollectedQasModel
import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 我的课程-我的收藏-我收藏的问题:
 * presenter
 */
class MineCollectedQasPresenter : BasePresenter<MineCollectedQasContract.View>(),
    MineCollectedQasContract.Presenter {

    /**
     * model
     */
    private val mineCollectedQasModel: MineCollectedQasModel by lazy {
        MineCollectedQasModel()
    }

    override fun getMyCollectionQuestions(page: PageBean) {
        // The page bean is passed straight to the model, and only the bizResult list is shown.
        val disposable = mineCollectedQasModel.getMyCollectionQuestions(page)
            .subscribe { response: BaseResponse<List<QaBean>> ->
                mRootView?.showMyCollectedQuestions(response.bizResult)
            }

        addSubscription(disposable)
    }

    /**
     * 取消收藏问题
     * @param [questionList] MutableList<QaBean>
     */
    override fun cancelCollection(questionList: MutableList<QaBean>) {
        // The response content is unused; success only triggers refreshCollectedQuestions, so the
        // list is loaded again rather than edited in place.
        val disposable = mineCollectedQasModel.cancleCollection(getQuestionIdList(questionList))
            .subscribe { response: BaseResponse<String> ->
                mRootView?.refreshCollectedQuestions()
            }

        addSubscription(disposable)
    }

    /**
     * 组装questionId集合
     * @param [questionList] MutableList<QaBean>
     * @return ArrayList<String>
     */
    private fun getQuestionIdList(questionList: MutableList<QaBean>): ArrayList<String> {
        // Order follows the selection and duplicates stay; for example, two selected questions q1
        // and q2 give [q1, q2], and none gives [].
        val questionIdList = ArrayList<String>()
        for (index in questionList.indices) {
            questionIdList.add(questionList[index].questionId)
        }

        return questionIdList
    }
}
