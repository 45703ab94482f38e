package com.galmetra.biz.face.mvp.model

import com.galmetra.lib.base.net.RetrofitManager
import okhttp3.OkHttpClient

/**
 * 在给定 baseUrl 上创建接口
 */
class NetworkApi {

    /**
     * @param isExternal 外部服务（人脸平台）：不带本应用的签名头与会话
     */
    fun <T> createApiService(baseUrl: String, service: Class<T>, isExternal: Boolean): T =
        RetrofitManager.createApiService(
            baseUrl, service, if (isExternal) OkHttpClient() else RetrofitManager.okHttpClient
        )
}
