/*
 * Maps one JSON payload onto a single TableUpdated carrying status, start time, table type and
 * people count.
 */
package app.mqtt.handler

import org.json.JSONObject

/** Reads status + startTime + tableType + peopleNum. */
class TableInfoParser(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        // Unlike the other three fields, status keeps an empty string when missing instead of
        // becoming null.
        val status = data.optString("status", "")
        val startTime = data.optString("startTime", "").ifEmpty { null }
        // tableType is read as a string, and an empty value becomes null.
        val tableType = data.optString("tableType", "").ifEmpty { null }
        val peopleNum = data.optString("peopleNum", "").ifEmpty { null }
        return listOf(
            TableUpdated(tableId = tableId, status = status, startTime = startTime,
                peopleNum = peopleNum, tableType = tableType)
        )
    }
}
