package com.drataza.pad.domain

import com.drataza.pad.network.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * 设置页UseCase
 */
class SettingUseCase {
    private val apiService = ApiClient.getApiService()

    suspend fun getPadLastVersion(): PadVersion? {
        return withContext(Dispatchers.IO) {
            // Exceptions are not caught here; they propagate to the caller.
            apiService.getPadLastVersion()
        }
    }

    suspend fun getDishList(): List<ReerverDishList> {
        return withContext(Dispatchers.IO) {
            apiService.productSalesflayout()
        }
    }

    /** 版本更新结果通知 */
    val padVersionFlow = MutableSharedFlow<PadVersion?>(replay = 1)
}
