/*
 * Emits one TableUpdated with status and short end time; status stays an empty string, not null,
 * when it is absent.
 */
package app.mqtt.handler

import org.json.JSONObject

class EndTimeHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val status = data.optString("status", "")
        val endTime = data.optString("endTimeShort", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status, endTimeShort = endTime))
    }
}
