package com.drataza.pad.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * SharedFlow 事件总线
 *
 * post 发布事件；register 在 LifecycleOwner 的 lifecycleScope 中订阅事件。
 */
class EventBus(
    private val lazyFlow: Lazy<MutableSharedFlow<Any>>,
    private val flow: Flow<Any>
) {

    suspend fun post(event: Any) {
        // Reading value creates the shared flow on the first post.
        lazyFlow.value.emit(event)
    }

    fun register(lifecycleOwner: LifecycleOwner, action: (Any) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            // Collection lasts until the owner's lifecycleScope is cancelled, so events also
            // arrive while stopped.
            flow.collect(FlowBusCollector(action, this@EventBus))
        }
    }
}
