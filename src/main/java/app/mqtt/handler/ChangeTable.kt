/*
 * Event holding two table ids, a current one and a target one.
 */
package app.mqtt.handler

data class ChangeTable(
    val currentTableId: String,
    val targetTableId: String
) : MessageEvent()
