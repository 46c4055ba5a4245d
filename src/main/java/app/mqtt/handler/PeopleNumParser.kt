/*
 * Builds one TableUpdated per payload with only the table id and peopleNum set.
 */
package app.mqtt.handler

import org.json.JSONObject

/** Only updates the peopleNum field. */
class PeopleNumParser(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        // A missing or empty peopleNum gives null, so {} yields TableUpdated(tableId) with all
        // defaults.
        val peopleNum = data.optString("peopleNum", "").ifEmpty { null }
        return listOf(
            TableUpdated(tableId = tableId, peopleNum = peopleNum)
        )
    }
}
