package com.drataza.pad.domain

import com.drataza.pad.network.ApiClient
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.network.resp.LastVersionResp
import kotlinx.coroutines.flow.MutableSharedFlow
import com.drataza.pad.domain.getDishList as loadDishList
import com.drataza.pad.domain.getPadLastVersion as loadPadLastVersion

/**
 * 设置页UseCase
 */
class SettingUseCase {
    val apiService = ApiClient.getApiService()

    /**
     * Body in SettingUseCaseGetPadLastVersion.kt: null unless the call succeeds.
     */
    suspend fun getPadLastVersion(): LastVersionResp? {
        return loadPadLastVersion()
    }

    /**
     * Body in SettingUseCaseGetDishList.kt: null when the call fails.
     */
    suspend fun getDishList(): List<DishResp>? {
        return loadDishList()
    }

    /** 版本更新结果通知 */
    val padVersionFlow = MutableSharedFlow<LastVersionResp?>(replay = 1)
}
