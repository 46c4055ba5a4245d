/*
 * Adds the stored access token as an access_token header to each request and checks replies for
 * token expiry, either an HTTP 401 or a small successful JSON body whose code, success or msg
 * fields signal it. Detection posts one login redirect to the main thread and ignores repeats for
 * 1.5 s, and the response is passed back unchanged.
 */
package com.drataza.pad.network

import android.os.Handler
import android.os.Looper
import app.glide.AppSettings
import com.drataza.pad.LoginRedirectTask
import com.drataza.pad.util.CommonUtils
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Token检查拦截器
 * 用于检测token失效并自动跳转登录页
 */
class TokenExpiryInterceptor : Interceptor {

    /**
     * Volatile so the unsynchronized check and the main-thread reset see the latest value.
     */
    @JvmField
    @Volatile
    var tokenExpired = false

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val request = originalRequest.newBuilder()
            .addHeader("access_token", AppSettings.accessToken)
            .build()
        val response = chain.proceed(request)
        if (response.code == 401) {
            handleTokenExpired()
            return response
        }
        if (response.isSuccessful) {
            val contentType = response.header("Content-Type") ?: ""
            if (contentType.contains("json")) {
                try {
                    // Peeks up to 4097 bytes without consuming the body, and a peek longer than
                    // 4096 bytes marks a body too large to check.
                    response.peekBody(4 * 1024L + 1).use { peekBody ->
                        if (peekBody.contentLength() > 4096) return@use
                        val peekedBody = peekBody.string()
                        val jsonObject = JsonParser.parseString(peekedBody).asJsonObject
                        // Missing fields default to code 0, success true and an empty msg, which
                        // match no expiry condition.
                        val code = jsonObject.get("code")?.asInt ?: 0
                        val success = jsonObject.get("success")?.asBoolean ?: true
                        val msg = jsonObject.get("msg")?.asString ?: ""
                        if (code == 200004 || msg.contains("TOKEN过期") || (!success && msg.contains("token")) || (!success && (code == 401 || code == 403))) {
                            handleTokenExpired()
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON or a non-object root ends here and is only logged.
                    CommonUtils.logDebug("TokenExpiryInterceptor", "解析响应体失败（非关键）: ${e.message}")
                }
            }
        }
        return response
    }

    fun handleTokenExpired() {
        if (tokenExpired) return  // 已经处理过一次，不重复执行
        synchronized(this) {
            if (tokenExpired) return
            tokenExpired = true
        }
        CommonUtils.logInfo("TokenExpiryInterceptor", "检测到 token 失效，准备跳转登录页")
        // 主线程跳转登录页
        mainHandler.post(LoginRedirectTask(2))
        // 1.5秒后重置状态
        mainHandler.postDelayed({ tokenExpired = false }, 1500)
    }
}
