/*
 * Runs one suspend API call and folds its result into ApiResult: a success body with data becomes
 * ApiSuccess, and anything else becomes ApiError.
 */
package com.drataza.pad.network

import com.drataza.pad.network.resp.BaseResponse
import java.util.concurrent.CancellationException

object SafeApiCall {
suspend fun <T> safeApiCall(block: suspend () -> BaseResponse<T>): ApiResult<T> {
    return try {
        val response: BaseResponse<T> = block()
        if (response.success) {
            // A successful response with null data still becomes ApiError.
            response.data?.let {
                ApiSuccess(it)
            } ?: ApiError("数据为空")
        } else {
            ApiError(
                message = response.msg ?: "请求失败",
                code = response.code
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates; kotlinx's CancellationException is
        // an alias of this class.
        throw e
    } catch (e: Exception) {
        ApiError(
            message = e.message ?: "网络异常",
            exception = e
        )
    }
}
}
