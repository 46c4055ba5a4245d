/*
 * Holds one table's dining state as an immutable value in which every field has a default, so
 * partial data can build an instance. status defaults to "0", tableType to "1", pauseTimeDiff to
 * 0, and every other field to an empty string.
 */
package com.drataza.pad.data

data class DiningState(
    val startTime: String = "", // 开台时间
    val status: String = "0", // 台桌状态
    val statusTime: String = "",
    val pauseTimeDiff: Long = 0, // 暂停时间差 - 暂停了多久
    val attachAction: String = "",
    val customTwoShort: String = "",
    val customThreeShort: String = "",
    val customFourShort: String = "",
    val customFiveShort: String = "",
    val tableType: String = "1",
    val peopleNum: String = "", // 就餐人数
    val showTime: String = "",
    val alerted: String = "",
    val hasten: String = "",
    val tableHasten: String = "",
    val addMealSign: String = "",
    val endTime: String = "",
    val endTimeShort: String = "",
    val pauseTime: String = "", // 暂停时间
    val pauseTimeFromStartDiff: String = "" // 暂停距离就餐时间的时长
)
