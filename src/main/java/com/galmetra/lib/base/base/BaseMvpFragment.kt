package com.galmetra.lib.base.base

import android.os.Bundle
import android.view.View

/**
 * 同 BaseMvpActivity：视图创建时挂上 Presenter，视图销毁时卸下
 */
abstract class BaseMvpFragment<P : Any> : BaseFragment() {

    val mPresenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (mPresenter as? BasePresenter<Any>)?.attachView(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        (mPresenter as? BasePresenter<*>)?.detachView()
        super.onDestroyView()
    }
}
