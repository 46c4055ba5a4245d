/*
 * Fetches the hasten meal list and emits it on the "hastenMealList" bus only when successful with
 * non-null data.
 */
package com.drataza.pad.ui

import com.drataza.pad.network.ApiClient
import com.drataza.pad.util.FlowBus
import kotlinx.coroutines.CoroutineScope

internal suspend fun fetchHastenMealList(scope: CoroutineScope) {
    val apiService = ApiClient.getApiService()
    val resp = apiService.hastenMealList()
    if (resp.success) {
        resp.data?.let {
            FlowBus.getBus("hastenMealList").emit(scope, it)
        }
    }
}
