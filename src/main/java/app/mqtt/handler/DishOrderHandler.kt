/*
 * Emits two events for the same table: a TableUpdated with the hasten flag and a HastenMealUpdated
 * with table name and dish names.
 */
package app.mqtt.handler

import org.json.JSONObject

class DishOrderHandler(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        val isHasten = data.optString("tableHasten", "").takeIf { it.isNotEmpty() }
        val dishNamesStr = data.optString("dishNameList", "").ifEmpty {
            data.optString("dishName", "")
        }
        // For example "a, b" becomes [a, b], while an empty string gives an empty list rather than
        // one blank name.
        val dishNames = if (dishNamesStr.isNotEmpty()) dishNamesStr.split(",").map { it.trim() } else emptyList<String>()
        val tableName = data.optString("tableName", "")
        return listOf(
            TableUpdated(tableId = tableId, tableHasten = isHasten),
            HastenMealUpdated(tableId = tableId, tableName = tableName, dishNameList = dishNames)
        )
    }
}
