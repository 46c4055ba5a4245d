/*
 * Implemented by ConnectionListener, which turns these calls into the service's flows.
 */
package com.drataza.pad.service

/** MQTT 连接状态观察者：连接成功时收到 true，断开时收到 false。 */
interface ConnectionStateListener {
    fun onConnectionStateChanged(connected: Boolean)
}
