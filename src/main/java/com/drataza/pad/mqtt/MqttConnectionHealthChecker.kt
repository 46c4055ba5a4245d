/*
 * Keeps no state: check derives a status from the caller's flags and timestamps and the current
 * wall-clock time, so all timestamps must be System.currentTimeMillis values.
 */
package com.drataza.pad.mqtt

import com.hivemq.client.mqtt.mqtt5.Mqtt5AsyncClient

/**
 * 连接健康判定。
 *
 * - CONNECTING: a connect is in flight
 * - HEALTHY: flag and HiveMQ state both say connected, with recent activity
 * - INACTIVE_TOO_LONG: connected, but no publish or connect for [INACTIVE_TIMEOUT_MS]
 * - DEBOUNCED: not connected, but a connect was attempted within [DEBOUNCE_MS]
 * - DISCONNECTED: not connected, or flag and HiveMQ state disagree
 */
internal class MqttConnectionHealthChecker {

    enum class Status { HEALTHY, CONNECTING, DISCONNECTED, DEBOUNCED, INACTIVE_TOO_LONG }

    companion object {
        private const val DEBOUNCE_MS = 5_000L
        private const val INACTIVE_TIMEOUT_MS = 10 * 60_000L
    }

    fun check(
        isConnecting: Boolean,
        isConnected: Boolean,
        client: Mqtt5AsyncClient?,
        lastConnectTime: Long,
        lastActivityTime: Long
    ): Status {
        // Checked first, so an in-flight connect hides every other signal.
        if (isConnecting) return Status.CONNECTING
        val now = System.currentTimeMillis()
        val hiveConnected = client?.state?.isConnected ?: false
        if (isConnected && hiveConnected) {
            // Example: last activity 11 minutes ago is 660000 ms, over 600000, so
            // INACTIVE_TOO_LONG; exactly 10 minutes ago is still HEALTHY.
            return if (now - lastActivityTime > INACTIVE_TIMEOUT_MS) Status.INACTIVE_TOO_LONG else Status.HEALTHY
        }
        // Example: a connect 3 s ago gives 3000 < 5000, so DEBOUNCED; 5 s or more gives
        // DISCONNECTED.
        if (now - lastConnectTime < DEBOUNCE_MS) return Status.DEBOUNCED
        return Status.DISCONNECTED
    }
}
