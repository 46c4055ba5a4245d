/*
 * Extensions that copy dining state between a HomeTableEntity and a DiningState, reset a table,
 * and classify its string status codes. Both applyDiningState and resetToIdle clear
 * startTimeMillisCache, so any value cached from the old start time is recomputed after the
 * change.
 */
package com.drataza.pad.data

/**
 * Overwrites each listed dining field from state; entity fields not listed here keep their current
 * values.
 */
fun HomeTableEntity.applyDiningState(state: DiningState) {
    startTime = state.startTime
    status = state.status
    statusTime = state.statusTime
    pauseTimeDiff = state.pauseTimeDiff
    attachAction = state.attachAction
    customTwoShort = state.customTwoShort
    customThreeShort = state.customThreeShort
    customFourShort = state.customFourShort
    customFiveShort = state.customFiveShort
    tableType = state.tableType
    peopleNum = state.peopleNum
    showTime = state.showTime
    alerted = state.alerted
    hasten = state.hasten
    tableHasten = state.tableHasten
    addMealSign = state.addMealSign
    endTime = state.endTime
    endTimeShort = state.endTimeShort
    pauseTime = state.pauseTime
    pauseTimeFromStartDiff = state.pauseTimeFromStartDiff
    // 使缓存失效
    startTimeMillisCache = null
}

/**
 * Builds a snapshot with null text fields turned into empty strings, so applying it back yields ""
 * rather than null; pauseTimeDiff is passed through unchanged.
 */
fun HomeTableEntity.extractDiningState(): DiningState {
    return DiningState(
        startTime = startTime ?: "",
        status = status ?: "",
        statusTime = statusTime ?: "",
        pauseTimeDiff = pauseTimeDiff,
        attachAction = attachAction ?: "",
        customTwoShort = customTwoShort ?: "",
        customThreeShort = customThreeShort ?: "",
        customFourShort = customFourShort ?: "",
        customFiveShort = customFiveShort ?: "",
        tableType = tableType ?: "",
        peopleNum = peopleNum ?: "",
        showTime = showTime ?: "",
        alerted = alerted ?: "",
        hasten = hasten ?: "",
        tableHasten = tableHasten ?: "",
        addMealSign = addMealSign ?: "",
        endTime = endTime ?: "",
        endTimeShort = endTimeShort ?: "",
        pauseTime = pauseTime ?: "",
        pauseTimeFromStartDiff = pauseTimeFromStartDiff ?: "",
    )
}

/**
 * 是否有有效的开台时间（非 null、非空、非 "null" 字符串）
 */
val HomeTableEntity.hasValidStartTime: Boolean
    get() {
        val t = startTime
        return !t.isNullOrEmpty() && t != "null"
    }

/**
 * 是否处于计时相关状态
 */
fun HomeTableEntity.isTimingStatus(): Boolean =
    status == "1" ||
        status == "3" ||
        status == "7" ||
        status == "10"

/**
 * 判断状态码是否为自定义状态
 * @return true 表示自定义状态，false 表示系统标准状态
 */
fun String.isCustomStatusCode(): Boolean {
    // Codes 4, 5, 9, 11 and 12 count as custom; none of them overlaps the timing codes 1, 3, 7, 10
    // or the idle codes 0 and 2.
    return this in listOf("4", "5", "9", "11", "12")
}

fun HomeTableEntity.isCustomStatus(): Boolean =
    status.isCustomStatusCode()

/**
 * 是否处于空闲或已开结状态
 */
fun HomeTableEntity.isIdleOrFinished(): Boolean =
    status == "0" ||
        status == "2"

/**
 * 重置为空闲
 */
fun HomeTableEntity.resetToIdle() {
    // Setting status "0" makes isIdleOrFinished true and isTimingStatus false; endTime,
    // statusTime, alerted, hasten, addMealSign, tableType and pauseTimeFromStartDiff are not
    // cleared and keep their old values.
    status = "0"
    startTime = ""
    showTime = ""
    endTimeShort = ""
    tableHasten = ""
    attachAction = ""
    customTwoShort = ""
    customThreeShort = ""
    customFourShort = ""
    customFiveShort = ""
    pauseTimeDiff = 0L
    pauseTime = ""
    peopleNum = ""
    startTimeMillisCache = null
}
