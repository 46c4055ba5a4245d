/*
 * Emits one TableUpdated holding only the tableHasten value, which is null when the key is absent
 * or empty.
 */
package app.mqtt.handler

import org.json.JSONObject

class HastenHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val isHasten = data.optString("tableHasten", "").takeIf { it.isNotEmpty() }
        return listOf(TableUpdated(tableId = tableId, tableHasten = isHasten))
    }
}
