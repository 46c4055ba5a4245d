package com.drataza.pad.service

/** Feeds the connection state flow; a lost connection also emits a reconnect request. */
class ConnectionListener(private val service: MqttMessageService) : ConnectionStateListener {
    override fun onConnectionStateChanged(connected: Boolean) {
        service._connectionState.value = connected
        if (!connected) {
            service._reconnectRequest.tryEmit(Unit)
        }
    }
}
