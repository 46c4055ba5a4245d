/*
 * Models one table's record read from JSON by Gson, with three fields routed through custom
 * adapters.
 */
package com.drataza.pad.data

import com.google.gson.annotations.JsonAdapter

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor; fields
 * absent from the JSON keep these defaults. guestTableNum, tableSort and pauseTimeDiff use the
 * named adapter classes instead of Gson's default handling.
 */
data class HomeTableEntity constructor(
    var id: String = "",
    @JsonAdapter(IntStringAdapter::class)
    var guestTableNum: String = "",
    var guestTableName: String = "",
    var tableZone: String? = "",
    var startTime: String = "",
    var status: String = "0",
    var statusTime: String = "",
    @JsonAdapter(LongStringAdapter::class)
    var pauseTimeDiff: Long = 0,
    var attachAction: String = "",
    var customTwoShort: String? = "",
    var customThreeShort: String? = "",
    var customFourShort: String? = "",
    var customFiveShort: String? = "",
    var tableType: String = "1",
    @JsonAdapter(IntStringAdapter::class)
    var tableSort: String = "",
    var tenantId: String = "",
    var showTime: String = "",
    var alerted: String = "",
    var hasten: String = "",
    var tableHasten: String = "",
    var peopleNum: String = "",
    var addMealSign: String = "",
    var endTime: String? = "",
    var endTimeShort: String? = "",
    var orderRule: String? = "",
    var cashTableName: String? = "",
    var hotelCode: String? = "",
    var pauseTime: String? = "",
    var pauseTimeFromStartDiff: String? = ""
) {
    /**
     * Transient, so Gson skips it; declared outside the constructor, so equals, hashCode, toString
     * and copy ignore it, and a copy starts at null.
     */
    @Transient
    var startTimeMillisCache: Long? = null
}
