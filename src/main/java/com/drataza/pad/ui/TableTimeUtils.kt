/*
 * Produces the elapsed-time label for timed tables and decides which tables are timed.
 * updateShowTime writes entity.showTime and returns true only when the text changed, so callers
 * can redraw just those tables.
 */
package com.drataza.pad.ui

import com.blankj.utilcode.util.TimeUtils
import com.drataza.pad.data.HomeTableEntity
import com.drataza.pad.data.hasValidStartTime
import com.drataza.pad.data.isTimingStatus
import app.glide.AppSettings

object TableTimeUtils {

    /**
     * 校正正计时文本
     */
    fun updateShowTime(entity: HomeTableEntity, nowMillis: Long): Boolean {
        // A missing, empty or literal "null" start time clears the label and returns false.
        val start = entity.startTime?.takeIf { it.isNotEmpty() && it != "null" } ?: run {
            entity.showTime = ""
            return false
        }
        // The parsed start is cached on the entity. A later change to startTime is not re-parsed
        // while startTimeMillisCache is set.
        val startMillis = entity.startTimeMillisCache ?: TimeUtils.string2Millis(start).also { entity.startTimeMillisCache = it }
        val pauseMillis = entity.pauseTimeDiff * 1000L
        // pauseTimeDiff is in seconds. For example, 3725 s elapsed gives 01:02:05, 125 s gives
        // 02:05, and a negative span shows 00:00.
        val timeText = (nowMillis - startMillis - pauseMillis).let {
            if (it < 0) 0L else it / 1000
        }.let { finalTime ->
            val hour = finalTime / 3600
            val minute = (finalTime % 3600) / 60
            val second = finalTime % 60
            if (hour < 1) "${minute.formatDuration()}:${second.formatDuration()}"
            else "${hour.formatDuration()}:${minute.formatDuration()}:${second.formatDuration()}"
        }
        if (timeText == entity.showTime) return false
        entity.showTime = timeText
        return true
    }

    /**
     * 格式化单位
     */
    fun Long.formatDuration(): String {
        return if (this < 10) "0$this" else this.toString()
    }

    /**
     * 是否是正计时台桌
     */
    fun isTimingTable(table: HomeTableEntity): Boolean {
        return table.hasValidStartTime &&
                (table.isTimingStatus() || (table.status == "9" && AppSettings.systemConfig.isCustom3TimeEnabled))
    }
}
