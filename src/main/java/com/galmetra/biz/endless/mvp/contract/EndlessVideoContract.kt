/*
 * Pairs the short-video feed screen with a presenter that pages the feed, fetches a single video
 * by id and reports viewing time.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.mvp.model.bean.VideoListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

/**
 * 短视频列表
 */
interface EndlessVideoContract {

    interface View : IBaseView {
        fun getVideoInfoListResult(result: VideoListBean?)

        /**
         * Receives the whole response envelope rather than only the VideoInfoBean.
         */
        fun getVideoInfoByIdResult(response: BaseResponse<VideoInfoBean>)
    }

    interface Presenter {
        fun getVideoInfoList(pageBean: PageBean)

        fun getVideoInfoById(videoId: String)

        /**
         * Sends the viewing time and the video id together in one request.
         */
        fun saveVideoViewedAndTime(time: Int, videoId: String)
    }
}
