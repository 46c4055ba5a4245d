/*
 * Pairs a status hint text with its display color value.
 */
package com.drataza.pad.data

data class HomeStatusEntity(var statusHint:String,var statusColor:Int)
