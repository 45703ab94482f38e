/*
 * MVP contract for the review screen: one paged request for the user's own posts. It is answered
 * by responseSelfFeed, whose refresh flag says whether to replace or append.
 */
package com.galmetra.biz.community.mvp.contract

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.lib.base.base.IBaseView

/**
 *  Description  :  审核页面：自己发布的内容及审核状态
 */
interface VerifyContract {

    interface View : IBaseView {
        fun responseSelfFeed(result: List<ColleagueComment>, refresh: Boolean)
    }

    interface Presenter {
        fun requestSelfFeed(requestSelfFeedBean: RequestSelfFeedBean, refresh: Boolean)
    }
}
