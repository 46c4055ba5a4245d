/*
 * Event holding a table id, its table name and a list of dish names.
 */
package app.mqtt.handler

data class HastenMealUpdated(
    val tableId: String,
    val tableName: String,
    val dishNameList: List<String>
) : MessageEvent()
