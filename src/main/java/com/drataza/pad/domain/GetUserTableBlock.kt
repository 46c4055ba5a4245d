/*
 * Fetches the user's table list through SafeApiCall and publishes successful data to
 * tableListFlow. On ApiError it logs the error and shows a toast. It hands the raw result back so
 * callers can branch on it themselves.
 */
package com.drataza.pad.domain

import com.blankj.utilcode.util.ToastUtils
import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.NetworkBase
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.util.CommonUtils

/**
 * 获取用户桌台列表 Block
 *
 * 功能：获取用户的桌台列表数据（桌态信息）
 *
 */
class GetUserTableBlock(
    private val useCase: TableUseCase
) {
    suspend operator fun invoke(): NetworkBase {
        val result = SafeApiCall.safeApiCall {
            useCase.apiService.getUserTable()
        }
        when (result) {
            is ApiSuccess -> {
                useCase.tableListFlow.emit(result.data)
            }
            is ApiError -> {
                CommonUtils.logNetworkError("getUserTable", result.exception ?: Exception(result.message))
                ToastUtils.showShort("获取失败:${result.message}")
            }
            else -> { }
        }
        // The result is returned unchanged for every outcome, including one that is neither
        // ApiSuccess nor ApiError.
        return result
    }
}
