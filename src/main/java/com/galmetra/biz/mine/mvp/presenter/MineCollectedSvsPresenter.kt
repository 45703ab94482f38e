/*
 * Loads the user's collected short videos by page and cancels selected ones, handing results to
 * the attached view. A lazily created model returns Rx streams, and each subscription's disposable
 * goes to addSubscription. The view is reached through a safe call on mRootView, so results vanish
 * when no view is attached. A cancel sends the videoId of each selected bean and then asks the
 * view to reload.
 */
package com.galmetra.biz.mine.mvp.presenter

import com.galmetra.biz.mine.mvp.contract.MineCollectedSvsContract
import com.galmetra.biz.mine.mvp.model.MineCollectedSvsModel
import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 我的课程-我的收藏-收藏的微课:
 * presenter
 */
class MineCollectedSvsPresenter : BasePresenter<MineCollectedSvsContract.View>(),
    MineCollectedSvsContract.Presenter {
    /**
     * model
     */
    private val mineCollectedSvsModel: MineCollectedSvsModel by lazy {
        MineCollectedSvsModel()
    }

    override fun getMyCollectedShortVideos(page: PageBean) {
        // The presenter method getMyCollectedShortVideos maps to the model's
        // getCollectionVideoList; only bizResult is passed on.
        val disposable =
            mineCollectedSvsModel.getCollectionVideoList(page)
                .subscribe { response: BaseResponse<List<SvBean>> ->
                    mRootView?.showMyCollectedShortVideos(response.bizResult)
                }

        addSubscription(disposable)
    }

    /**
     * 取消收藏微课
     * @param [shortVideoList] MutableList<SvBean>
     */
    override fun cancelCollection(shortVideoList: MutableList<SvBean>) {
        // Success is all that matters here: the string result is ignored and the view refreshes
        // its list from the server.
        val disposable =
            mineCollectedSvsModel.cancleCollection(getShortVideoIdList(shortVideoList))
                .subscribe { response: BaseResponse<String> ->
                    mRootView?.refreshCollectedShortVideos()
                }

        addSubscription(disposable)
    }

    /**
     * 组装微课videoId集合
     * @param [shortVideoList] MutableList<SvBean>
     * @return ArrayList<String>
     */
    private fun getShortVideoIdList(shortVideoList: MutableList<SvBean>): ArrayList<String> {
        // Uses videoId from each bean in list order; duplicates are kept, and an empty selection
        // yields an empty list.
        val shortVideoIdList = ArrayList<String>()
        for (index in shortVideoList.indices) {
            shortVideoIdList.add(shortVideoList[index].videoId)
        }

        return shortVideoIdList
    }
}
