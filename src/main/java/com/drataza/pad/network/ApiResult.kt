package com.drataza.pad.network

/**
 * 网络请求结果：ApiSuccess 或 ApiError（由 safeApiCall 产生）
 */
sealed class ApiResult<out T>

/**
 * The result type without its data type, as the domain blocks return it.
 */
typealias NetworkBase = ApiResult<*>
