/*
 * Holds incoming MQTT payload strings in a bounded deque until a listener exists, then drains them
 * in one batch and delivers them in arrival order on the main thread. MqttManager offers each
 * payload and calls flush, and flushes again whenever a listener is set.
 */
package com.drataza.pad.mqtt

import android.os.Handler
import com.drataza.pad.service.MqttMessageListener
import com.drataza.pad.util.CommonUtils
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingDeque

/**
 * MQTT 消息缓冲区：缓存消息，由 flush 一次性分发给已注册的监听器。
 */
internal class MqttMessageBuffer(
    private val mainHandler: Handler
) {

    companion object {
        private const val TAG = "MqttMessageBuffer"
        private const val BUFFER_SIZE = 500
    }

    val buffer = LinkedBlockingDeque<String>(BUFFER_SIZE)

    @Volatile
    var flushing = false

    /** 当前注册的全局监听器（弱引用） */
    var listenerRef: WeakReference<MqttMessageListener>? = null

    // ==================== 缓冲操作 ====================

    /** 把缓冲消息全部取出，经主线程分发给当前注册的监听器 */
    fun flush() {
        // Without a live listener the messages stay queued; the listener found here is held
        // strongly until the posted batch has run.
        val listener = listenerRef?.get() ?: return
        val flushed = mutableListOf<String>()
        var item: String? = buffer.pollFirst()
        while (item != null) {
            flushed.add(item)
            item = buffer.pollFirst()
        }
        if (flushed.isEmpty()) return
        mainHandler.post {
            flushed.forEach { msg -> listener.onMessage(msg) }
        }
        CommonUtils.logInfo(TAG, "flush: 分发了 ${flushed.size} 条缓冲消息")
    }
}
