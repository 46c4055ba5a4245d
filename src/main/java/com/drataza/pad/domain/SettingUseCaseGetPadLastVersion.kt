/*
 * Fetches the latest pad version on the IO dispatcher through SafeApiCall. Any result other than
 * ApiSuccess yields null, and nothing is logged.
 */
package com.drataza.pad.domain

import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.SafeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *@Description:获取pad最新版本信息
 */
suspend fun SettingUseCase.getPadLastVersion() = withContext(Dispatchers.IO) {
    val result = SafeApiCall.safeApiCall { apiService.getPadLastVersion() }
    (result as? ApiSuccess)?.data
}
