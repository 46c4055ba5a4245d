/*
 * Emits one TableUpdated holding only status, which is null when the key is absent or empty.
 */
package app.mqtt.handler

import org.json.JSONObject

class StatusHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val status = data.optString("status", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status))
    }
}
