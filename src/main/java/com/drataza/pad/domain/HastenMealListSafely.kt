/*
 * Runs hastenMealList and logs any exception under that name instead of letting it propagate.
 */
package com.drataza.pad.domain

import com.drataza.pad.util.CommonUtils

internal suspend fun hastenMealListSafely(useCase: TableUseCase) {
    try {
        useCase.hastenMealList()
    } catch (e: Exception) {
        CommonUtils.logNetworkError("hastenMealList", e)
    }
}
