package com.galmetra.lib.base.base

import android.os.Bundle

/**
 * P 不限定与本页面的 View 类型配对：页面按 BasePresenter 的 View 挂上，销毁时卸下
 */
abstract class BaseMvpActivity<P : Any> : BaseActivity() {

    val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        (mPresenter as? BasePresenter<Any>)?.attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        (mPresenter as? BasePresenter<*>)?.detachView()
        super.onDestroy()
    }
}
