package com.drataza.pad.network

import android.content.Context
import com.drataza.pad.ui.LoginActivity
import com.drataza.pad.util.CommonUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 单例 网络客户端
 */
object ApiClient {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.example/app/")
            .client(okHttpClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val _apiService: ApiService by lazy { retrofit.create(ApiService::class.java) }

    fun getApiService(): ApiService {
        return _apiService
    }

    /**
     * Must be set before the first API call. The lazy client reads it on first use, which throws
     * if it is unset.
     */
    lateinit var appContext: Context

    // 携带token 401交给业务层处理
    private val okHttpClient: Lazy<OkHttpClient> = lazy {
        CommonUtils.logDebug("NetworkInterceptor", "okHttpClient 的上下文: $appContext")
        OkHttpClient.Builder()
            .addInterceptor(NetworkInterceptor(appContext))
            .addInterceptor { chain ->
                val token = LoginActivity.userToken
                // The token is read on every request, so login or logout takes effect without
                // rebuilding the client. An empty token sends no header.
                if (token.isNotEmpty()) {
                    chain.proceed(
                        chain.request().newBuilder().addHeader("Authorization", token).build()
                    )
                } else {
                    chain.proceed(chain.request())
                }
            }
            .build()
    }

}
