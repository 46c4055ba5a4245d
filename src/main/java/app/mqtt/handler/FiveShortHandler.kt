/*
 * Emits one TableUpdated with status and customFiveShort from the data object, each set to null
 * when absent or empty.
 */
package app.mqtt.handler

import org.json.JSONObject

class FiveShortHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val status = data.optString("status", "").takeIf { it.isNotEmpty() }
        val customFiveShort = data.optString("customFiveShort", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status, customFiveShort = customFiveShort))
    }
}
