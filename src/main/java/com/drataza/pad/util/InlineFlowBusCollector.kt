/*
 * Given to a flow's collect, it hands every emitted value to action in turn, so the next value
 * waits until action has returned.
 */
package com.drataza.pad.util

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 事件总线收集器（不捕获异常的版本）
 *
 * 将收到的每个事件交给 action 处理。EventBus 使用同包 FlowBusCollector.java 中捕获并记录异常的版本。
 */
class InlineFlowBusCollector(
    private val action: (Any) -> Unit,
    private val eventBus: EventBus
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Runs inline on the collector; an exception ends that subscription.
        action(value)
    }
}
