/*
 * Event pairing a device id with a message text string.
 */
package app.mqtt.handler

data class ForceLogout(val deviceId: String, val message: String) : MessageEvent()
