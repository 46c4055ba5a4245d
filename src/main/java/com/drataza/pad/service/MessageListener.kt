/*
 * Bridges the callback-style listener to coroutines, one coroutine per message.
 */
package com.drataza.pad.service

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Hands each message to [MqttMessageService.handleMessage]. The lock is taken in arrival order
 * (undispatched start, fair mutex), so messages are handled one at a time and in order.
 */
class MessageListener(private val service: MqttMessageService) : MqttMessageListener {
    override fun onMessage(message: String) {
        // Undispatched, the coroutine runs on the caller's thread until it first suspends, so with
        // a free lock handleMessage starts, and may finish, before onMessage returns.
        service.scope.launch(start = CoroutineStart.UNDISPATCHED) {
            service.mutex.withLock { service.handleMessage(message) }
        }
    }
}
