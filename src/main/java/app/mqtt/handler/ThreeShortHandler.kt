/*
 * Emits one TableUpdated with status, customThreeShort and startTime from the data object; each
 * empty or absent value becomes null rather than an empty string.
 */
package app.mqtt.handler

import org.json.JSONObject

class ThreeShortHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val status = data.optString("status", "").takeIf { it.isNotEmpty() }
        val customThreeShort = data.optString("customThreeShort", "").takeIf { it.isNotEmpty() }
        val startTime = data.optString("startTime", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status, customThreeShort = customThreeShort, startTime = startTime))
    }
}
