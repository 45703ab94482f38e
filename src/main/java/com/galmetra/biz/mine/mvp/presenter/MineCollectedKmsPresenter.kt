/*
 * Loads the user's collected knowledge items by page and cancels several collections at once,
 * passing results to the attached view. A lazily built model supplies the Rx streams, and each
 * disposable is handed to addSubscription. Results reach the view by a safe call on mRootView, so
 * nothing happens when no view is attached. A cancel maps the selected beans to their knowledgeId
 * values before the request and afterwards has the view reload.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedKmsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedKmsModel
import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 我的课程-我的收藏-我收藏的知识:
 * presenter
 */
class MineCollectedKmsPresenter : BasePresenter<MineCollectedKmsContract.View>(),
    MineCollectedKmsContract.Presenter {
    /**
     * model
     */
    private val mineCollectedKmsModel: MineCollectedKmsModel by lazy {
        MineCollectedKmsModel()
    }

    override fun getMyCollectionKnowledges(page: PageBean) {
        // Only bizResult from the response is forwarded to showMyCollectedKnowledges.
        val disposable = mineCollectedKmsModel.getMyCollectionKnowledges(page)
            .subscribe { response: BaseResponse<List<KmBean>> ->
                mRootView?.showMyCollectedKnowledges(response.bizResult)
            }

        addSubscription(disposable)
    }

    /**
     * 取消收藏知识
     * @param [knowledgeList] MutableList<KmBean>
     */
    override fun cancelCollection(knowledgeList: MutableList<KmBean>) {
        // The returned string is ignored; on success the view is only told to reload its list.
        val disposable =
            mineCollectedKmsModel.cancleCollection(getKnowledgeIdList(knowledgeList))
                .subscribe { response: BaseResponse<String> ->
                    mRootView?.refreshCollectedKnowledges()
                }

        addSubscription(disposable)
    }

    /**
     * 组装knowledgeId列表
     * @param [knowledgeList] MutableList<KmBean>
     * @return ArrayList<String>
     */
    private fun getKnowledgeIdList(knowledgeList: MutableList<KmBean>): ArrayList<String> {
        // Reads knowledgeId, not any other id field, in list order; duplicates are kept and an
        // empty list gives an empty result.
        val knowledgeIdList = ArrayList<String>()
        for (index in knowledgeList.indices) {
            knowledgeIdList.add(knowledgeList[index].knowledgeId)
        }

        return knowledgeIdList
    }
}
