package com.galmetra.android.defaults.app.core.net.util

import com.galmetra.lib.base.net.RetrofitManager

/**
 * 接口服务入口，交给 lib.base 的 RetrofitManager（同时支持 RxJava 1 与 RxJava 3 接口）
 */
object ServiceManager {

    @JvmStatic
    fun <T> getService(service: Class<T>): T = RetrofitManager.createApiService(service)
}
