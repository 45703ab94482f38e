/*
 * Builds Retrofit services over one OkHttpClient, created on first use and reused by every service
 * that does not pass its own client. Each createApiService call builds a fresh Retrofit with the
 * Gson converter and the three RxJava call adapters.
 */
package com.galmetra.lib.base.net

import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.dao.AppLocalDatabase
import com.galmetra.lib.base.dao.NetworkLocalLogDao
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 应用唯一的 Retrofit 构建处：每个请求先加签名头，再记入本地网络日志
 */
object RetrofitManager {

    val okHttpClient: OkHttpClient by lazy {
        // Interceptors run in the order added: the request is first replaced by
        // InterceptorUtils.intercept's result, so the log interceptor records the rewritten
        // request.
        OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(InterceptorUtils.intercept(chain.request())) }
            .addInterceptor(NetworkLocalLogInterceptor())
            .build()
    }

    /**
     * 每次创建时读取 UrlConstant.BASE_URL；RxJava 1/2/3 的接口都可用
     */
    fun <T> createApiService(service: Class<T>): T = createApiService(UrlConstant.BASE_URL, service)

    /**
     * 在给定的 baseUrl 上创建，可换用别的 OkHttpClient（如外部服务不带本应用的签名头）
     */
    fun <T> createApiService(baseUrl: String, service: Class<T>, client: OkHttpClient = okHttpClient): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(service)
}

/**
 * Looks the DAO up through AppLocalDatabase's shared instance on every call.
 */
fun createNetworkLocalLogDao(): NetworkLocalLogDao = AppLocalDatabase.getInstance().getNetworkLocalLogDao()
