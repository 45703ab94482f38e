/*
 * Pairs a user's home screen with a presenter that loads that user's videos for one of two tabs.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 用户主页
 */
interface EndlessUserContract {

    interface View : IBaseView {
        /**
         * type has the same 1/2 meaning as in getUserVideoList, and result may be null.
         */
        fun getUserVideoListResult(type: Int, result: UserVideoListBean?)
    }

    interface Presenter {
        /** type：1 发布的视频，2 喜欢的视频 */
        fun getUserVideoList(pageBean: PageBean, type: Int, userId: String)
    }
}
