/*
 * Exposes one shared ApiService for the app, plus lazy Gson and Retrofit handles, each taken from
 * IndexedProvider and cast to its type on first access. getApiService(), apiService and instance
 * all return the same lazily created service object. init(context) stores the context that the
 * OkHttp client reads when it is built, so it has to run before that client is first needed.
 */
package com.drataza.pad.network

import android.content.Context
import app.glide.AppSettings
import app.glide.IndexedProvider
import com.drataza.pad.BuildConfig
import com.drataza.pad.util.CommonUtils
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 单例 网络客户端
 */
object ApiClient {

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BuildConfig.SERVER_URL)
            .client(okHttpClient.value)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The full client (IndexedProvider 6: NetworkInterceptor, RetryInterceptor, TokenExpiryInterceptor)
     * and its service (IndexedProvider 7); every caller gets the service from here.
     */
    val gsonLazy: Lazy<Gson> = lazy { IndexedProvider(4)() as Gson }
    val retrofitLazy: Lazy<Retrofit> = lazy { IndexedProvider(6)() as Retrofit }

    /**
     * Created once, on first access, by lazy's default synchronized mode; a provider value of
     * another type throws ClassCastException at that point.
     */
    private val _apiService: ApiService by lazy { IndexedProvider(7)() as ApiService }

    fun getApiService(): ApiService {
        return _apiService
    }

    /**
     * Without a custom JVM name this getter would compile to getApiService() and clash with the
     * function above.
     */
    @get:JvmName("apiService")
    val apiService: ApiService get() = _apiService

    val instance: ApiService get() = _apiService

    fun init(context: Context) {
        appContext = context
    }

    /**
     * Reading it before init() throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    // 携带token 401交给业务层处理
    private val okHttpClient: Lazy<OkHttpClient> = lazy {
        CommonUtils.logDebug("NetworkInterceptor", "okHttpClient 的上下文: $appContext")
        OkHttpClient.Builder()
            .addInterceptor(NetworkInterceptor(appContext))
            .addInterceptor { chain ->
                val token = AppSettings.accessToken
                // The token is sent as the bare header value with no scheme prefix; an empty token
                // leaves the request untouched.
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
