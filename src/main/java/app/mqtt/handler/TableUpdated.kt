/*
 * Describes a partial table update. Every field but tableId defaults to null or false, so parsers
 * set only the fields a message carries and leave the rest unset.
 */
package app.mqtt.handler

data class TableUpdated(
    val tableId: String,
    val status: String? = null,
    val startTime: String? = null,
    val peopleNum: String? = null,
    val tableType: String? = null,
    val endTimeShort: String? = null,
    val tableHasten: String? = null,
    val customTwoShort: String? = null,
    val customThreeShort: String? = null,
    val customFourShort: String? = null,
    val customFiveShort: String? = null,
    val attachAction: String? = null,
    val pauseTimeDiff: Long? = null,
    val pauseTime: String? = null,
    val needRefreshHastenList: Boolean = false
) : MessageEvent()
