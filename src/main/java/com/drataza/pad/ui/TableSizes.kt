package com.drataza.pad.ui

/**
 * Card, status, table-number and badge sizes of one (column count, width) pair, cached by
 * TableAdapter.
 */
data class TableSizes(
    val itemHeight: Int,
    val statusHeight: Int,
    val tableNumHeight: Int,
    val circleSize: Int,
    val circleTextSize: Float
)
