package com.drataza.pad.ui

/**
 * 创建表槽数据快照
 */
data class TableSnapshot(
    val id: String?,
    val status: String?,
    val guestTableName: String?,
    val startTime: String?,
    val peopleNum: String?,
    val pauseTimeDiff: Long?
)
