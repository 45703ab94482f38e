/*
 * Runs each BaseResponse through HandleResultNullableMapper via flatMap, turning it into a
 * BizResultNullable item or an ApiException error. The unchecked cast makes the mapper's nullable
 * Any? type arguments fit this transformer's Any types.
 */
package com.galmetra.lib.base.net

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.Function

@Suppress("UNCHECKED_CAST")
internal object HandleResultNullableTransformer :
    ObservableTransformer<BaseResponse<Any>, BizResultNullable<Any>> {
    override fun apply(upstream: Observable<BaseResponse<Any>>): ObservableSource<BizResultNullable<Any>> {
        return upstream.flatMap(HandleResultNullableMapper<Any, Observable<BizResultNullable<Any?>>>() as Function<BaseResponse<Any>, Observable<BizResultNullable<Any>>>)
    }
}
