/*
 * Holds one apk release record; every field is a non-null String, flags and dates included.
 */
package com.drataza.pad.network.resp

data class LastVersionResp(
    var id: String,
    var apkName: String,
    var apkPath: String,
    var apkType: String,
    var apkVersion: String,
    var apkCode: String,
    var apkSize: String,
    var isLastVersion: String,
    var createDate: String,
    var updateDate: String,
    var delFlag: String
)
