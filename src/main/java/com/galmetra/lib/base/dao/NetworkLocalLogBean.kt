/*
 * Holds one request's details; without an explicit traceId it takes the rest of the header line
 * after "TBC-TRACE-ID: ", e.g. "TBC-TRACE-ID: abc" gives "abc", otherwise "".
 */
package com.galmetra.lib.base.dao

/**
 * 一条网络请求日志。构造参数 method / header 存为 requestMethod / requestHeaders；
 * traceId 默认取自请求头 TBC-TRACE-ID
 */
class NetworkLocalLogBean(
    val url: String,
    method: String,
    header: String,
    val requestBody: String?,
    val responseBody: String?,
    val errorMsg: String = "",
    val traceId: String = Regex("TBC-TRACE-ID: (.*)").find(header)?.groupValues?.get(1) ?: "",
    val timestamp: Long = System.currentTimeMillis()
) {
    val requestMethod: String = method
    val requestHeaders: String = header
}
