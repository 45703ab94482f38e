/*
 * Each method returns one shared transformer cast to whatever T the caller asks for; generic
 * erasure makes the cast free at runtime, and the class-wide suppression silences its warning.
 */
package com.galmetra.lib.base.net

import io.reactivex.rxjava3.core.ObservableTransformer

@Suppress("UNCHECKED_CAST")
object ResponseUtils {

    /**
     * code 1001 发射 bizResult，其余转成 ApiException(msg, code)
     */
    fun <T : Any> handleResult(): ObservableTransformer<BaseResponse<T>, T> =
        HandleResultTransformer as ObservableTransformer<BaseResponse<T>, T>

    /**
     * 同 handleResult，bizResult 包在 BizResultNullable 里，可为 null
     */
    fun <T : Any> handleResultNullable(): ObservableTransformer<BaseResponse<T>, BizResultNullable<T?>> =
        HandleResultNullableTransformer as ObservableTransformer<BaseResponse<T>, BizResultNullable<T?>>
}
