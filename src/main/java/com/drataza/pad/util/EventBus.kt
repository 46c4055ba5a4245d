/*
 * Wraps one MutableSharedFlow under key: post, postFlow and emit publish any event into it, and
 * register and observe collect it in a lifecycle owner's lifecycleScope. Owners that attach the
 * bus as an observer trigger onDestroy, which drops key from FlowBus.buses once at most one
 * subscriber is left.
 */
package com.drataza.pad.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.drataza.pad.network.resp.DishResp
import com.drataza.pad.network.resp.HastenMealLogResp
import com.drataza.pad.ui.DishSelectionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * SharedFlow 事件总线
 *
 * post 发布事件；register 在 LifecycleOwner 的 lifecycleScope 中订阅事件。
 */
class EventBus(@JvmField val key: String) : DefaultLifecycleObserver {

    private val lazyFlow = lazy { MutableSharedFlow<Any>() }
    /**
     * Reading lazyFlow.value here creates the flow at construction; it has no replay, so
     * collectors only see events posted after they start.
     */
    val flow = lazyFlow.value.asSharedFlow()

    /**
     * Suspends until every current collector takes the event; with none, the event is dropped.
     */
    suspend fun post(event: Any) {
        lazyFlow.value.emit(event)
    }

    suspend fun postFlow(event: Any) {
        post(event)
    }

    // 发送
    fun emit(scope: CoroutineScope, event: HastenMealLogResp) {
        // Launching lets a non-suspending caller publish; the emit ends if scope is cancelled.
        scope.launch {
            lazyFlow.value.emit(event)
        }
    }

    fun register(lifecycleOwner: LifecycleOwner, action: (Any) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            flow.collect(FlowBusCollector(action, this@EventBus))
        }
    }

    // 接收
    fun register(lifecycleOwner: LifecycleOwner, action: DishSelectionCallback) {
        lifecycleOwner.lifecycle.addObserver(this)
        lifecycleOwner.lifecycleScope.launch {
            flow.collect {
                // Every event on this bus is treated as a list of DishResp.
                @Suppress("UNCHECKED_CAST")
                action(it as List<DishResp>)
            }
        }
    }

    // 接收（任意事件），owner 销毁时总线随之移除
    fun observe(lifecycleOwner: LifecycleOwner, action: (Any?) -> Unit) {
        lifecycleOwner.lifecycle.addObserver(this)
        register(lifecycleOwner, action)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (lazyFlow.value.subscriptionCount.value <= 1) {  //此时为1的时候 说明只剩下 绑定该Receiver生命周期的collect 在协程中 未销毁
            FlowBus.buses.remove(key)
        }
    }
}
