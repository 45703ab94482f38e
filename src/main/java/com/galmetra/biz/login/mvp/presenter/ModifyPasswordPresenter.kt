package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.LoginCheckWeChatContract
import com.galmetra.lib.base.base.BasePresenter

/**
 *  Description  :  登录校验页面的 presenter，校验经 CC 组件完成，这里没有请求
 */
class ModifyPasswordPresenter : BasePresenter<LoginCheckWeChatContract.View>()
