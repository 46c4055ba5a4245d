@file:JvmName("TableRespKt")

package com.drataza.pad.network.resp

import com.drataza.pad.data.HomeTableEntity
import com.google.gson.Gson

private val tableGson: Gson by lazy { Gson() }

fun getGson(): Gson = tableGson

/**
 * Copies by JSON field name; entity fields with no matching name here get no value.
 */
fun TableResp.toHomeTable(): HomeTableEntity {
    val jsonText = tableGson.toJson(this)
    return tableGson.fromJson(jsonText, HomeTableEntity::class.java)
}
