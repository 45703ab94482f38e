package com.galmetra.android.defaults.app.core.net.util

import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ApiException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * RxJava 1 工具
 */
object RxJavaUtil {

    /**
     * io 线程请求、主线程回调；code 1001 时发出 bizResult（可为 null），否则以 ApiException(msg, code) 报错
     */
    @JvmStatic
    fun <T> applySchedulersAndHandleError(): Observable.Transformer<BaseResponse<T>, T> =
            Observable.Transformer { upstream ->
                upstream.map { if (it.code == 1001) it.bizResult else throw ApiException(it.msg, it.code) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            }
}
