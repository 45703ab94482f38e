package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.SvBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 我的收藏-微课
 */
interface MineCollectedSvsContract {

    interface View : IBaseView {
        fun showMyCollectedShortVideos(list: List<SvBean>?)
        fun refreshCollectedShortVideos()
    }

    interface Presenter {
        fun getMyCollectedShortVideos(page: PageBean)
        fun cancelCollection(shortVideoList: MutableList<SvBean>)
    }
}
