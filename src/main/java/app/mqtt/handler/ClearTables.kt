/*
 * Event holding a list of table ids in a single value.
 */
package app.mqtt.handler

data class ClearTables(val tableIds: List<String>) : MessageEvent()
