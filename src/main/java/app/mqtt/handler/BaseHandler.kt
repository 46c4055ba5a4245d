/*
 * Template for table handlers: handle pulls the data object and a non-empty tableId from the
 * message, logging and returning an empty list when either is missing, and only then passes both
 * to the subclass's parse.
 */
package app.mqtt.handler

import com.drataza.pad.util.AppLogger
import org.json.JSONObject

abstract class BaseHandler(val handlerName: String) : MessageHandler {
    final override fun handle(jsonObject: JSONObject, messageText: String): List<MessageEvent> {
        val dataObj = jsonObject.optJSONObject("data") ?: run {
            AppLogger.logDebug("MsgHandler", "$handlerName: data 字段缺失，跳过")
            return emptyList()
        }
        val tableId = dataObj.optString("tableId", "").takeIf { it.isNotEmpty() } ?: run {
            AppLogger.logDebug("MsgHandler", "$handlerName: tableId 为空，跳过")
            return emptyList()
        }
        return parse(dataObj, tableId, messageText)
    }

    abstract fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent>
}
