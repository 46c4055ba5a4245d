package com.drataza.pad.network.resp

/**
 * All fifteen fields are non-null Strings without defaults, so construction must supply every
 * value.
 */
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
