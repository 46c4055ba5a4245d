/*
 * Emits one TableUpdated with customTwoShort and status from the data object, each set to null
 * when absent or empty.
 */
package app.mqtt.handler

import org.json.JSONObject

class TwoShortHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val customTwoShort = data.optString("customTwoShort", "").takeIf { it.isNotEmpty() }
        val status = data.optString("status", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, status = status, customTwoShort = customTwoShort))
    }
}
