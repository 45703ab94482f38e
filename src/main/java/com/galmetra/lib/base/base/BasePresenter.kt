package com.galmetra.lib.base.base

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 持有 View（页面销毁时置空）与该页面的全部订阅（页面销毁时一并取消）
 */
open class BasePresenter<V> {
    var mRootView: V? = null

    private val compositeDisposable = CompositeDisposable()

    fun attachView(view: V) {
        mRootView = view
    }

    fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
