/*
 * Emits one TableUpdated with status and customFourShort from the data object, each set to null
 * when absent or empty.
 */
package app.mqtt.handler

import org.json.JSONObject

class FourShortHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val status = data.optString("status", "").takeIf { it.isNotEmpty() }
        val customFourShort = data.optString("customFourShort", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status, customFourShort = customFourShort))
    }
}
