/*
 * Turns one JSON payload into two events for the same table id, always in the same order.
 */
package app.mqtt.handler

import org.json.JSONObject

/** Returns a TableUpdated carrying tableHasten, followed by a HastenMealDishServed. */
class HastenMessageParser(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        // A missing or empty tableHasten becomes null, so that field of TableUpdated stays unset.
        val tableHasten = data.optString("tableHasten", "").ifEmpty { null }
        // A missing dishName stays an empty string, not null.
        val dishName = data.optString("dishName", "")

        return listOf(
            TableUpdated(tableId = tableId, tableHasten = tableHasten),
            HastenMealDishServed(tableId = tableId, dishName = dishName)
        )
    }
}
