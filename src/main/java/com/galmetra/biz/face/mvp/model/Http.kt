/*
 * Creates Retrofit services on the app's default client through RetrofitManager.
 */
package com.galmetra.biz.face.mvp.model

import com.galmetra.lib.base.net.RetrofitManager

/**
 * 本应用后台（UrlConstant.BASE_URL）的接口
 */
object Http {
    fun <T> getService(service: Class<T>): T = RetrofitManager.createApiService(service)
}
