/*
 * Apply with compose(); because subscribeOn acts on the source wherever it sits, the whole
 * upstream runs on io even when other operators follow.
 */
package com.galmetra.lib.base.rx.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

object SchedulerUtils {
    /**
     * io 线程请求，主线程回调
     */
    fun <T : Any> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
