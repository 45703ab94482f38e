package com.galmetra.lib.base.base

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.utils.LoadingUtils

/**
 * 各 Contract.View 共有的方法；showLoading 由 BaseActivity / BaseFragment 实现
 */
interface IBaseView {
    fun showLoading()

    fun dismissLoading() {
        LoadingUtils.dismissLoading()
    }

    fun showToast(Message: String) {
        ToastUtils.showShort(Message)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }

    fun showMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) ToastUtils.showShort(msg)
    }
}
