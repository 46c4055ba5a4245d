/*
 * Retries a request only when its method is GET, HEAD or OPTIONS or it carries an
 * X-Idempotency-Key header, and sends any other request once. Up to three attempts run, 1 s and
 * then 2 s apart. A success or an unlisted status returns at once. A listed status or a
 * network-type IOException leads to another attempt, and the last attempt's exception or response
 * goes to the caller.
 */
package com.drataza.pad.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一重试拦截器
 * 只对可安全重试的请求进行重试（GET/HEAD/OPTIONS请求 或 带X-Idempotency-Key的请求）
 * - 其他无Key的请求不自动重试
 * - 最多重试2次（递增退避：1秒、2秒）
 */
class RetryInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val isIdempotentRequest = request.method == "OPTIONS" || request.method == "GET" ||
            request.method == "HEAD" ||
            request.header("X-Idempotency-Key") != null  // 带幂等Key的请求也可重试

        if (!isIdempotentRequest) {
            return chain.proceed(request)  // 其他无Key的请求，不重试
        }

        var lastException: IOException? = null
        var lastResponse: Response? = null
        // Attempts 0, 1 and 2 make three calls, which is two retries.
        for (attemptCount in 0..2) {
            try {
                val response = chain.proceed(request)
                if (response.isSuccessful) {
                    return response
                }
                lastResponse = response
                if (response.code == 408 || response.code == 500 ||
                    response.code == 502 || response.code == 503 || response.code == 504) {
                    // A retryable status is closed only when another attempt follows; the last one is
                    // returned open. Clearing lastException means a final bad status is returned
                    // instead of an earlier exception.
                    if (attemptCount < 2) response.close()
                    lastException = null
                } else {
                    return response
                }
            } catch (e: IOException) {
                lastException = e
                // An IOException of another type still counts as retryable when its message names
                // an ended or reset stream, and anything else is rethrown at once.
                val isRetryable = e is SocketTimeoutException ||
                    e is UnknownHostException ||
                    e is ConnectException ||
                    e is SocketException ||
                    (e.message ?: "").let { msg ->
                        msg.contains("unexpected end of stream") ||
                        msg.contains("Connection reset") ||
                        msg.contains("stream was reset")
                    }
                if (!isRetryable) {
                    throw e
                }
            }
            if (attemptCount < 2) {
                try {
                    // Waits 1000 ms after attempt 0 and 2000 ms after attempt 1, while attempt 2
                    // gets no wait.
                    Thread.sleep(1000L * (attemptCount + 1))  // 1秒、2秒递增退避
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag so callers can still see it.
                    Thread.currentThread().interrupt()
                    throw IOException("Retry interrupted", e)
                }
            }
        }
        if (lastException != null) throw lastException
        // Reached when the last attempt gave a listed status, and that response is handed back
        // open.
        return lastResponse ?: throw IOException("No response after 2 retries")
    }
}
