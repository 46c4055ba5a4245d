/*
 * Maps one JSON payload onto a single TableUpdated for the given table id, filling its status,
 * start time and pause fields.
 */
package app.mqtt.handler

import org.json.JSONObject

/** Reads status + startTime + pauseTimeDiff + pauseTime. */
class PauseTableParser(handlerName: String) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        // A missing status falls back to an empty string rather than null.
        val status = data.optString("status", "")
        val startTime = data.optString("startTime", "").ifEmpty { null }
        // has() tells absent from present: a missing key gives null, while a present non-numeric
        // value gives 0.
        val pauseTimeDiff = if (data.has("pauseTimeDiff")) data.optLong("pauseTimeDiff", 0) else null
        val pauseTime = data.optString("pauseTime", "").ifEmpty { null }

        return listOf(
            TableUpdated(tableId = tableId, status = status, startTime = startTime,
                pauseTimeDiff = pauseTimeDiff, pauseTime = pauseTime)
        )
    }
}
