/*
 * Turns a message into a single ClearTables event listing every id in data.tableIds.
 */
package app.mqtt.handler

import com.drataza.pad.util.AppLogger
import org.json.JSONObject

class ClearTablesHandler : MessageHandler {
    override fun handle(jsonObject: JSONObject, messageText: String): List<MessageEvent> {
        val dataObj = jsonObject.optJSONObject("data") ?: run {
            AppLogger.logDebug("MsgHandler", "ClearTables: data 字段缺失，跳过")
            return emptyList()
        }
        val tableIds = dataObj.optJSONArray("tableIds") ?: return emptyList()
        // optString never returns null, so mapNotNull drops nothing, and an empty array still
        // yields one event with an empty list.
        val ids = (0 until tableIds.length()).mapNotNull { tableIds.optString(it) }
        return listOf(ClearTables(ids))
    }
}
