/*
 * Loads the zone list and emits it to zoneListFlow. A failure is only written to the debug log,
 * and no toast is shown to the user.
 */
package com.drataza.pad.domain

import com.drataza.pad.network.ApiError
import com.drataza.pad.network.ApiSuccess
import com.drataza.pad.network.NetworkBase
import com.drataza.pad.network.SafeApiCall
import com.drataza.pad.util.CommonUtils

class GetZoneListBlock(private val useCase: TableUseCase) {
    suspend operator fun invoke(): NetworkBase {
        val result = SafeApiCall.safeApiCall {
            useCase.apiService.getZoneList()
        }
        when (result) {
            is ApiSuccess -> {
                // 更新区域列表状态
                useCase.zoneListFlow.emit(result.data)

            }
            is ApiError -> {
                CommonUtils.logDebug("TableUseCase", "获取区域列表失败（非关键接口）: ${result.message}")
            }
            else -> { }
        }
        // Callers receive the result whichever branch ran.
        return result
    }
}
