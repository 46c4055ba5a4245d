/*
 * Request body pairing a table ID with a mutable list of dish names.
 */
package com.drataza.pad.network.req

data class HastenMealReq(
    var tableId:String,
    var dishNameList:MutableList<String>,
)
