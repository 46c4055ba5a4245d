/*
 * Single callback taking the raw message text; MessageListener implements it.
 */
package com.drataza.pad.service

/** 接收缓冲区分发的 MQTT 消息原文（主线程）。 */
interface MqttMessageListener {
    fun onMessage(message: String)
}
