package com.galmetra.lib.base.net

import com.galmetra.lib.base.net.exception.ApiException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * 拦截正常的
 */
@Suppress("UNCHECKED_CAST")
internal class HandleResultMapper<T, R : Observable<T?>> :
    Function<BaseResponse<T>, Observable<T?>> {
    override fun apply(t: BaseResponse<T>): Observable<T?> {
        val code: Int = t.code
        val message: String = t.msg
        // Only code 1001 passes bizResult on; RxJava 3 rejects null items, so a null bizResult
        // (e.g. a Void result) completes without an item.
        return if (1001 == code) {
            if (t.bizResult == null) Observable.empty<T?>() else Observable.just<T?>(t.bizResult)
        } else {
            Observable.error(ApiException(message, code))
        }
    }
}
