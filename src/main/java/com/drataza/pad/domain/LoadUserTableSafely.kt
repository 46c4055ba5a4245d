/*
 * Runs getUserTable and logs any exception under that name rather than propagating it.
 */
package com.drataza.pad.domain

import com.drataza.pad.util.CommonUtils

internal suspend fun loadUserTableSafely(useCase: TableUseCase) {
    try {
        useCase.getUserTable()
    } catch (e: Exception) {
        CommonUtils.logNetworkError("getUserTable", e)
    }
}
