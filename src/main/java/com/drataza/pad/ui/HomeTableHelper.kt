package com.drataza.pad.ui

import androidx.lifecycle.LifecycleOwner
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.service.MqttMsgService

class HomeTableHelper(
    val activity: BaseActivity, val lifecycleOwner: LifecycleOwner, viewModel: MainViewModel, itemsProvider: () -> MutableList<HomeTableEntity>, findIndexById: (String) -> Int, mqttService: MqttMsgService
) {
    /**
     * Items and index lookup arrive as functions, so each call sees the caller's current list.
     */
    val controller = TableActionExecutor(activity, lifecycleOwner, viewModel, mqttService)
    val itemsProvider = itemsProvider
    val findIndexById = findIndexById
}
