/*
 * Turns a table-change message into one ChangeTable event carrying the current and target table
 * ids taken from its data object.
 */
package app.mqtt.handler

import com.drataza.pad.util.AppLogger
import org.json.JSONObject

class ChangeTableHandler : MessageHandler {
    override fun handle(jsonObject: JSONObject, messageText: String): List<MessageEvent> {
        val dataObj = jsonObject.optJSONObject("data") ?: run {
            AppLogger.logDebug("MsgHandler", "ChangeTable: data 字段缺失，跳过")
            return emptyList()
        }
        val currentTableId = dataObj.optString("currentTableId", "")
        val targetTableId = dataObj.optString("targetTableId", "")
        // Both ids must be non-empty; a missing key yields the empty default, so one absent id
        // drops the whole message.
        if (currentTableId.isEmpty() || targetTableId.isEmpty()) {
            AppLogger.logDebug("MsgHandler", "ChangeTable: tableId 不完整，跳过")
            return emptyList()
        }
        return listOf(ChangeTable(currentTableId, targetTableId))
    }
}
