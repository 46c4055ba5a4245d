package com.drataza.pad.util

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 事件总线收集器
 *
 * 将收到的每个事件交给 action 处理
 */
class FlowBusCollector(
    private val action: (Any) -> Unit,
    private val eventBus: EventBus
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Runs inline on the collector; an exception ends that subscription.
        action(value)
    }
}
