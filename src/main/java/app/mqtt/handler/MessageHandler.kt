/*
 * The contract each message parser meets: one MQTT message in, a list of events out.
 */
package app.mqtt.handler

import org.json.JSONObject

/** Turns one MQTT message (the whole JSON object and its "message" text) into events. */
interface MessageHandler {
    fun handle(jsonObject: JSONObject, messageText: String): List<MessageEvent>
}
