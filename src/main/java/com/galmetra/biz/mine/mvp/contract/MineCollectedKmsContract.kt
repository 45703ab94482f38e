package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.KmBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 我的收藏-知识
 */
interface MineCollectedKmsContract {

    interface View : IBaseView {
        fun showMyCollectedKnowledges(list: List<KmBean>?)
        fun refreshCollectedKnowledges()
    }

    interface Presenter {
        fun getMyCollectionKnowledges(page: PageBean)
        fun cancelCollection(knowledgeList: MutableList<KmBean>)
    }
}
