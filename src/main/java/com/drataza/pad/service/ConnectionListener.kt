/*
 * Writes the state flow before emitting, so collectors of the reconnect event already read true.
 */
package com.drataza.pad.service

/** Feeds the connection state flow; a connection that comes back after a loss emits a reconnect event. */
class ConnectionListener(private val service: MqttMessageService) : ConnectionStateListener {
    private var lost = false

    override fun onConnectionStateChanged(connected: Boolean) {
        val wasConnected = service._connectionState.value
        service._connectionState.value = connected
        if (!connected) {
            // lost turns true only on a true-to-false change and stays true through repeated false
            // reports; a false before the first connect never sets it.
            lost = lost || wasConnected
        } else if (lost) {
            lost = false
            service._reconnectRequest.tryEmit(Unit)
        }
    }
}
