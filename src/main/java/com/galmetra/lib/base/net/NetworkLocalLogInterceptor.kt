/*
 * OkHttp interceptor that records each exchange in a local database. After the call proceeds, it
 * copies the url, method, headers, request body and response body into a NetworkLocalLogBean. The
 * bean is passed to a chain of BlockConfig checks, and if accepted it is saved on a GlobalScope
 * coroutine. The response is returned to the caller unchanged. OnlyErrorBlock and FilterUrlBlock
 * each either accept the bean or hand it to their next block, and reaching the end of the chain
 * rejects it.
 */
package com.galmetra.lib.base.net

import com.galmetra.lib.base.dao.NetworkLocalLogBean
import com.galmetra.lib.base.dao.NetworkLocalLogDao
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource

class NetworkLocalLogInterceptor @JvmOverloads constructor(
    private val onlyError: Boolean = false,
    private val filterUrl: String? = null
) : Interceptor {

    /**
     * The DAO is created on first use, inside the coroutine of the first log that passes the
     * checks.
     */
    private val networkLocalLogDao: NetworkLocalLogDao by lazy {
        createNetworkLocalLogDao()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val originalRequest = request.body
        val response = chain.proceed(request)
        val responseBody = response.body
        val logBean = NetworkLocalLogBean(
            url = request.url.toString(),
            method = request.method,
            header = request.headers.toString(),
            requestBody = formatString(originalRequest),
            responseBody = formatString(responseBody)
        )
        // Only-error check first, then the url filter
        if (OnlyErrorBlock(onlyError).withNextConfig(FilterUrlBlock(filterUrl)).process(logBean)) {
            // Logging runs off the calling thread. The insert and the over-limit delete are
            // sequential calls in one coroutine, so trimming runs after the new row is added.
            GlobalScope.launch {
                networkLocalLogDao.insertNetworkLocalLog(logBean)
                networkLocalLogDao.deleteNetworkLocalLogOverLimit()
            }
        }
        return response
    }


    private fun formatString(requestBody: RequestBody?): String {
        val buffer = Buffer()
        // writeTo copies the whole request body into a fresh buffer. A null body leaves the buffer
        // empty and yields "".
        requestBody?.writeTo(buffer)
        return buffer.readString(StandardCharsets.UTF_8) ?: ""
    }

    private fun formatString(responseBody: ResponseBody?): String {
        val source: BufferedSource? = responseBody?.source()
        // request(Long.MAX_VALUE) loads the full body into the source's buffer. Reading from a
        // clone leaves that buffer intact, so the caller can still consume the body.
        source?.request(Long.MAX_VALUE)
        val buffer: Buffer? = source?.buffer
        return buffer?.clone()?.readString(StandardCharsets.UTF_8) ?: ""
    }


    abstract class BlockConfig {
        /**
         * Set through withNextConfig. A null value ends the chain.
         */
        protected var nextConfig: BlockConfig? = null

        /**
         * Returns the receiver so blocks can be chained inline. Calling it again replaces the
         * previous next block.
         */
        fun withNextConfig(nextConfig: BlockConfig?) = this.apply {
            this.nextConfig = nextConfig
        }

        abstract fun process(logBean: NetworkLocalLogBean): Boolean
    }

    class OnlyErrorBlock(private val onlyError: Boolean) : BlockConfig() {
        override fun process(logBean: NetworkLocalLogBean): Boolean {
            // With onlyError false, every bean is accepted and the next block is never consulted.
            // With it true, a bean whose errorMsg is non-empty and not the text "null" is accepted
            // at once. Any other bean goes to the next block, or is rejected if there is none.
            return if (onlyError) {
                if (logBean.errorMsg.isNotEmpty() && logBean.errorMsg != "null") {
                    true
                } else {
                    nextConfig?.process(logBean) ?: false
                }
            } else {
                true
            }
        }
    }

    class FilterUrlBlock(private val filterUrl: String?) : BlockConfig() {
        override fun process(logBean: NetworkLocalLogBean): Boolean {
            // A null or empty filter accepts every bean. Otherwise the check is a substring match,
            // so filterUrl "login" accepts ".../user/login".
            return if (filterUrl.isNullOrEmpty() || logBean.url.contains(filterUrl)) {
                true
            } else {
                nextConfig?.process(logBean) ?: false
            }
        }

    }

}
