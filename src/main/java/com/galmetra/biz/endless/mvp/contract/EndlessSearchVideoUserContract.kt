/*
 * Pairs the search screen with its presenter. The presenter runs video and user searches by name
 * and passes each page back together with a type value.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.UserListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean

/**
 * 搜索视频与用户；type 1 为新的搜索结果，2 为下一页
 */
interface EndlessSearchVideoUserContract {

    interface View : IBaseView {
        fun getVideoListResult(result: VideoListBean?, type: Int)

        /**
         * Unlike the video result, the user result is declared non-null.
         */
        fun getUserListResult(result: UserListBean, type: Int)
    }

    interface Presenter {
        fun getVideoList(pageBean: PageBean, userName: String, type: Int)

        fun getUserList(pageBean: PageBean, userName: String, type: Int)

        /**
         * Takes a separate page for videos and for users, because the two lists page
         * independently.
         */
        fun getUserVideoList(videoPageBean: PageBean, userPageBean: PageBean, userName: String, type: Int)
    }
}
