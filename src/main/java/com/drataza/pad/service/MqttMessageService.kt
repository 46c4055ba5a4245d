/*
 * Routes incoming MQTT JSON messages by their integer code to a parser from ParserRegistry and
 * republishes the resulting events on a shared flow. It also exposes connection state, reconnect
 * requests and a full-sync signal as flows. Consecutive parse failures are counted so that the
 * fifth in a row raises a full sync. Connection work goes through MqttManager: connectThen queues
 * callbacks in its pendingActions list with an eight-second timeout, and disconnect shuts the
 * manager down and cancels the scope.
 */
package com.drataza.pad.service

import android.content.Context

import com.drataza.pad.mqtt.MqttManager
import com.drataza.pad.util.CommonUtils

import app.mqtt.handler.MessageEvent
import app.mqtt.handler.ParserRegistry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex

import org.json.JSONObject

import java.util.concurrent.atomic.AtomicInteger

/**
 * 主消息编排器 — 按 code 路由 MQTT 消息到对应的 Parser，并对外提供事件流与连接状态。
 */
class MqttMessageService(
    val mqttManager: MqttManager,
    context: Context,
) {

    /** 协程作用域：SupervisorJob + Dispatchers.Default */
    var scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // ========================================================================
    // 事件流（由 MqttMessageService 主动发射）
    // ========================================================================

    /** 消息事件流（额外缓冲容量 64） */
    private val _messageEvents = MutableSharedFlow<MessageEvent>(
        replay = 0,
        extraBufferCapacity = 64
    )
    /**
     * With no replay and 64 buffered slots, events emitted while nobody collects are lost, and
     * handleMessage suspends in emit once a slow collector leaves the buffer full.
     */
    val messageEvents: SharedFlow<MessageEvent> = _messageEvents

    /** 连接状态热冷流（默认 false） */
    internal val _connectionState = MutableStateFlow(false)
    val connectionState: StateFlow<Boolean> = _connectionState

    /** 重连请求流 */
    internal val _reconnectRequest = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val reconnectRequest: SharedFlow<Unit> = _reconnectRequest

    /** 全量同步请求流 — 连续解析失败时发出 */
    private val _fullSyncRequest = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val fullSyncRequest: SharedFlow<Unit> = _fullSyncRequest

    /** 连续解析失败计数器（线程安全） */
    private val parseFailureCount = AtomicInteger(0)

    /** 消息路由（code → Parser） */
    private val handlerRegistry = ParserRegistry()

    val mutex = Mutex()

    val messageListener = MessageListener(this)

    val connectionListener = ConnectionListener(this)

    /** 处理 MQTT 消息：code → message 解析 → 事件分发。 */
    suspend fun handleMessage(message: String){
        try {
            // 1. 解析 JSON
            val json = JSONObject(message)
            // A missing or non-numeric code falls back to -1 and is counted as a parse failure.
            val code = json.optInt("code", -1)
            if (code == -1) {
                CommonUtils.logWarning(TAG, "无效消息格式: code=-1")
                onParseFailure("invalid code")
                return
            }

            // 2. code → Parser 分发
            val handler = handlerRegistry[code]
            val businessMessage = json.optString("message", "")
            val events = handler.handle(json, businessMessage)

            // 3. 发送事件
            if (events.isNotEmpty()) {
                for (event in events) {
                    _messageEvents.emit(event)
                }
                CommonUtils.logDebug(TAG, "发送 ${events.size} 个事件")
            }

            // 4. 重置失败计数
            parseFailureCount.set(0)

        } catch (e: Exception) {
            // Malformed JSON and exceptions thrown by a parser both end up here and count as
            // failures.
            CommonUtils.logError(TAG, "消息处理异常: ${e.message}", e)
            onParseFailure(e.message ?: "parse exception")
        }
    }

    /**
     * 断开 MQTT：重置连接状态、关闭 Manager、解除连接监听并取消协程作用域。
     */
    fun disconnect() {
        // 重置连接状态
        _connectionState.value = false
        this.mqttManager.shutdown() // 释放所有 Manager 字段 + 内嵌资源
        mqttManager.observerHolder.observerRef = null
        // Anything launched in this scope afterwards is cancelled at once unless scope is
        // replaced.
        scope.cancel()
        CommonUtils.logInfo(TAG, "disconnect: MQTT 已断开")
    }

    /** 连接完成后执行操作；已连接时立即以 true 回调。 */
    fun connectThen(callback: (connected: Boolean) -> Unit) {
        if (mqttManager.isConnected) {
            callback(true)
            return
        }
        // Access is locked on the list itself, as in the timeout below, so adds and removes from
        // different threads do not interleave.
        synchronized(mqttManager.pendingActions) {
            mqttManager.pendingActions.add(callback)
        }
        mqttManager.ensureConnected()
        // 超时后仍在等待的回调以 false 通知
        mqttManager.mainHandler.postDelayed({
            // remove returns true only if the callback is still queued, so a callback already
            // taken from the list is not also called with false after the 8000 ms.
            val stillPending = synchronized(mqttManager.pendingActions) {
                mqttManager.pendingActions.remove(callback)
            }
            if (stillPending) callback(false)
        }, 8000L)
    }

    /**
     * 检查当前是否已连接到 MQTT Broker（快速本地判断，不阻塞）。
     */
    fun isConnected(): Boolean = mqttManager.isConnected

    // ------------------------------------------------------------------------
    // 内部辅助
    // ------------------------------------------------------------------------

    /** 记录连续解析失败次数，达到 5 次时发出全量同步请求 */
    private suspend fun onParseFailure(reason: String) {
        val count = parseFailureCount.incrementAndGet()
        // At the fifth consecutive failure count is 5, the counter returns to 0 and one signal is
        // emitted, so another five failures are needed for the next signal.
        if (count >= 5) {
            CommonUtils.logWarning(TAG, "连续解析失败 $count 次（$reason），触发全量同步信号")
            parseFailureCount.set(0)
            _fullSyncRequest.emit(Unit)
        }
    }

    /**
     * 主动触发重连。
     */
    fun reconnectNow() {
        mqttManager.reconnectNow()
    }

    companion object {
        private const val TAG = "MqttMsgService"
    }
}
