/*
 * Same five names, in the same order, as MqttConnectionHealthChecker.Status.
 */
package com.drataza.pad.mqtt

/** 连接健康状态（MqttManager.getConnectionHealth） */
enum class ConnectionHealthStatus {
    HEALTHY,
    CONNECTING,
    DISCONNECTED,
    DEBOUNCED,
    INACTIVE_TOO_LONG
}
