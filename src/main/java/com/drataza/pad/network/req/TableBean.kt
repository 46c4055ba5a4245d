/*
 * Pairs a table ID with an integer sort position.
 */
package com.drataza.pad.network.req

data class TableBean(
    var tableId:String,
    var tableSort:Int,
)
