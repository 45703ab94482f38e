/*
 * Runs each BaseResponse through HandleResultMapper via flatMap. Code 1001 yields bizResult, or no
 * item when it is null, and any other code yields an ApiException error. The cast makes the
 * mapper's nullable types fit Any.
 */
package com.galmetra.lib.base.net

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

@Suppress("UNCHECKED_CAST")
internal object HandleResultTransformer :
    ObservableTransformer<BaseResponse<Any>, Any> {
    override fun apply(upstream: Observable<BaseResponse<Any>>): ObservableSource<Any> {
        return upstream.flatMap(HandleResultMapper<Any, Observable<Any?>>() as io.reactivex.rxjava3.functions.Function<BaseResponse<Any>, Observable<Any>>)
    }
}
