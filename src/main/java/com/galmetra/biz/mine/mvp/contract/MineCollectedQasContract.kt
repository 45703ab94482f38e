package com.galmetra.biz.mine.mvp.contract

import com.galmetra.biz.mine.mvp.model.bean.QaBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 我的收藏-问题
 */
interface MineCollectedQasContract {

    interface View : IBaseView {
        fun showMyCollectedQuestions(list: List<QaBean>?)
        fun refreshCollectedQuestions()
    }

    interface Presenter {
        fun getMyCollectionQuestions(page: PageBean)
        fun cancelCollection(questionList: MutableList<QaBean>)
    }
}
