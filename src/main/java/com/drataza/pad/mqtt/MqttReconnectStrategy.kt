/*
 * Retries run in an IO coroutine scope owned by this object; attempt counts scheduled retries
 * until resetOnSuccess clears it.
 */
package com.drataza.pad.mqtt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 重连调度与退避：1 s, 2 s, 4 s ... 最长 30 s；只保留一个待执行的重连，连接成功后退避归零。
 */
internal class MqttReconnectStrategy {

    companion object {
        private const val BASE_DELAY_MS = 1_000L
        private const val MAX_DELAY_MS = 30_000L
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile private var retryJob: Job? = null
    @Volatile private var attempt = 0

    fun scheduleReconnect(block: () -> Unit) {
        cancelPendingRetry()
        // attempt 0 gives 1000 ms and 3 gives 8000; from 5 on, the shift stops at 32000, which is
        // capped to 30000, so the shift never grows further.
        val delayMs = (BASE_DELAY_MS shl minOf(attempt, 5)).coerceAtMost(MAX_DELAY_MS)
        attempt++
        retryJob = scope.launch {
            delay(delayMs)
            block()
        }
    }

    fun cancelPendingRetry() {
        // Cancelling stops only a retry still waiting in delay; a block already running finishes,
        // since it does not suspend.
        retryJob?.cancel()
        retryJob = null
    }

    fun resetOnSuccess() {
        attempt = 0
    }
}
