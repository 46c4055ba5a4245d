/*
 * Converts a network table record into a HomeTableEntity by a JSON round trip through one lazily
 * built, shared Gson instance.
 */
package com.drataza.pad.network.resp

import com.drataza.pad.data.HomeTableEntity
import com.google.gson.Gson

data class TableResp(
    var id: String,
    var guestTableNum: String,
    var guestTableName: String,
    var status: String,
    var pauseTimeDiff: String,
    var attachAction: String,
    var tableType: String,
    var tableSort: String,
    var tenantId: String,
    var remarks: String,
    var createBy: String,
    var createDate: String,
    var updateBy: String,
    var updateDate: String,
    var delFlag: String
)

private val tableGson: Gson by lazy { Gson() }

fun getGson(): Gson = tableGson

fun TableResp.toHomeTable(): HomeTableEntity {
    // Only properties whose JSON names match HomeTableEntity's fields carry over, and the rest are
    // dropped.
    val jsonText = tableGson.toJson(this)
    return tableGson.fromJson(jsonText, HomeTableEntity::class.java)
}
