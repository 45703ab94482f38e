/*
 * The when takes the first matching branch, so SocketTimeoutException, itself an IOException, must
 * stay above the IOException branch to get the timeout text.
 */
package com.galmetra.lib.base.net.exception

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

object ExceptionHandle {

    /**
     * 把请求中的异常转成给用户看的提示
     */
    fun handleMessage(e: Throwable): String = when (e) {
        is ApiException -> e.message ?: "请求失败(${e.code})"
        is HttpException -> "服务器错误(${e.code()})"
        is SocketTimeoutException -> "网络连接超时"
        is IOException -> "网络连接失败，请检查网络"
        is JsonParseException -> "数据解析错误"
        else -> "未知错误"
    }
}
