package app.mqtt.handler

import org.json.JSONObject

/** Delegates to a handler function (TableStatusMapper) under the hood. */
class TableMessageDelegate(
    handlerName: String,
    private val handler: TableStatusMapper
) : BaseHandler(handlerName) {
    override fun parse(data: JSONObject, tableId: String, messageText: String): List<MessageEvent> {
        // The cast holds only for kinds 0 to 2; the other kinds return Unit and throw here.
        @Suppress("UNCHECKED_CAST")
        return handler.invoke(data, tableId, messageText) as List<MessageEvent>
    }
}
