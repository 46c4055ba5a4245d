/*
 * Pairs a dish name with its amount, kept as a String.
 */
package com.drataza.pad.network.resp

data class OrderDishResp(
    var amount: String,
    var dishName: String
)
