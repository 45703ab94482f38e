/*
 * Unwraps a BaseResponse for streams whose result may be null. Code 1001 emits bizResult wrapped
 * in BizResultNullable, so even a null result produces one item. Any other code fails the stream
 * with an ApiException carrying msg and code.
 */
package com.galmetra.lib.base.net

import com.galmetra.lib.base.net.exception.ApiException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * 拦截返回null的接口
 */
@Suppress("UNCHECKED_CAST")
internal class HandleResultNullableMapper<T, R : Observable<BizResultNullable<T?>>> :
    Function<BaseResponse<T>, Observable<BizResultNullable<T?>>> {
    override fun apply(t: BaseResponse<T>): Observable<BizResultNullable<T?>> {
        val code: Int = t.code
        val message: String = t.msg
        return if (1001 == code) {
            Observable.just(BizResultNullable(t.bizResult))
        } else {
            Observable.error(ApiException(message, code))
        }
    }
}
