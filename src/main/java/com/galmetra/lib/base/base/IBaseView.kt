package com.galmetra.lib.base.base

import androidx.annotation.StringRes

/**
 * 各 Contract.View 共有的方法，由 BaseActivity / BaseFragment 实现
 */
interface IBaseView {
    fun showLoading()
    fun dismissLoading()
    fun showToast(Message: String)
    fun showToast(@StringRes resId: Int)
    fun showMessage(msg: String?)
}
