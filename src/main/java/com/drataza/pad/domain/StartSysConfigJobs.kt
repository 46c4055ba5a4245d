/*
 * Launches hastenMealListSafely plus either zone-based or per-user table loading, chosen by
 * isZoneEnabled, as sibling coroutines in the receiver scope.
 */
package com.drataza.pad.domain

import com.drataza.pad.network.resp.SysConfigResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 根据系统配置启动两个异步作业
 */
fun CoroutineScope.startSysConfigJobs(useCase: TableUseCase, config: SysConfigResp) {
    launch { hastenMealListSafely(useCase) }
    if (config.isZoneEnabled) {
        launch { loadZoneListAndTables(useCase) }
    } else {
        launch { loadUserTableSafely(useCase) }
    }
}
