/*
 * Turns a message with a non-empty data.deviceId into one ForceLogout event that also carries the
 * raw message text; a missing data object or empty deviceId is logged and yields no events.
 */
package app.mqtt.handler

import com.drataza.pad.util.AppLogger
import org.json.JSONObject

class ForceLogoutHandler : MessageHandler {
    override fun handle(jsonObject: JSONObject, messageText: String): List<MessageEvent> {
        val dataObj = jsonObject.optJSONObject("data") ?: run {
            AppLogger.logDebug("MsgHandler", "ForceLogout: data 字段缺失，跳过")
            return emptyList()
        }
        val deviceId = dataObj.optString("deviceId", "").takeIf { it.isNotEmpty() } ?: run {
            AppLogger.logDebug("MsgHandler", "ForceLogout: deviceId 为空，跳过")
            return emptyList()
        }
        return listOf(ForceLogout(deviceId, messageText))
    }
}
