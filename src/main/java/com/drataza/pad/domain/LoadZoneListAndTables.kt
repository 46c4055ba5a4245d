/*
 * Loads zones, then tables by zone; an exception from either call is logged under getZoneList.
 */
package com.drataza.pad.domain

import app.glide.AppSettings
import com.drataza.pad.util.CommonUtils

internal suspend fun loadZoneListAndTables(useCase: TableUseCase) {
    try {
        useCase.getZoneList()
        // An empty selection falls back to 全部 before loadTableByZone runs.
        if (AppSettings.selectZone.isEmpty()) {
            AppSettings.selectZone = "全部"
        }
        useCase.loadTableByZone()
    } catch (e: Exception) {
        CommonUtils.logNetworkError("getZoneList", e)
    }
}
