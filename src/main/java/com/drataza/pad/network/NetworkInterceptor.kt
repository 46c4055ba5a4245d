/*
 * Application interceptor that refuses requests when the device reports no network, and logs each
 * request's method and URL plus any IOException before rethrowing it unchanged.
 */
package com.drataza.pad.network

import android.content.Context
import com.drataza.pad.util.CommonUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!CommonUtils.isNetworkAvailable(context)) {
            CommonUtils.logWarning("NetworkInterceptor", "网络未连接，请求被拦截")
            // Being an IOException, this reaches OkHttp's failure path like any network error, and
            // the request is never sent.
            throw NoNetworkException("当前无网络连接，请检查网络设置")
        }

        val request = chain.request()
        CommonUtils.logDebug("NetworkInterceptor", "请求: ${request.method} ${request.url}")
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            CommonUtils.logError("NetworkInterceptor", "请求失败: ${request.url}", e)
            throw e
        }
    }
}
