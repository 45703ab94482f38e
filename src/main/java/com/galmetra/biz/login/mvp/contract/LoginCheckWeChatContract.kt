/*
 * View contract for the login check page, adding nothing to IBaseView.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.lib.base.base.IBaseView

/**
 *  Description  :  登录校验页面（微信/人脸），页面只用基类的显示方法
 */
interface LoginCheckWeChatContract {

    interface View : IBaseView
}
