/*
 * MVP contract for the screen with personal and system messages. The presenter takes paging
 * requests and the delete and detail calls, and answers each one through the matching View
 * callback.
 */
package com.galmetra.biz.community.mvp.contract

import android.content.Context
import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.base.IBaseView

/**
 *  Description  :  我的消息（评论、点赞、打赏、审核结果）与系统消息
 */
interface SelfFeedContract {

    interface View : IBaseView {
        /**
         * refresh tells the view whether to replace the list or append to it.
         */
        fun responseSelfFeedSuccess(result: List<ColleagueComment>, refresh: Boolean)
        fun deleteAllSuccess()
        /**
         * position identifies the row to remove, matching the position given to deleteSingleItem.
         */
        fun deleteSingleItemSuccess(position: Int)
        /**
         * Pairs with getToDetail, which takes the same context and from arguments.
         */
        fun getToDetailSuccess(detail: ColleagueComment, context: Context, from: String)
        fun responseSystemFeed(result: List<ColleagueComment>, refresh: Boolean)
    }

    interface Presenter {
        fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean)
        fun deleteAll()
        fun deleteSingleItem(commentId: String?, position: Int)
        fun getToDetail(commentId: String?, context: Context, from: String)
        fun requestSystemFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean)
    }
}
