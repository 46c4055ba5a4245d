/*
 * Fetches the dish list on the IO dispatcher through SafeApiCall and logs a warning when the
 * result is an ApiError. It returns the ApiSuccess data, or null for any other result.
 */
package com.drataza.pad.domain

import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *@description  菜品列表
 */
suspend fun SettingUseCase.getDishList() = withContext(Dispatchers.IO) {
    val result = SafeApiCall.safeApiCall { apiService.dishList() }
    when (result) {
        is ApiError -> {
            CommonUtils.logWarning("SettingUseCase", "获取菜品列表失败: ${result.message}")
        }

        else -> {}
    }
    (result as? ApiSuccess)?.data
}
