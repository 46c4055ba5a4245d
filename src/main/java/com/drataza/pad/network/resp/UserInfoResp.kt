/*
 * Carries user identity and hotel fields, each defaulting to an empty string.
 */
package com.drataza.pad.network.resp

data class UserInfoResp(
    var id: String = "",
    var username: String = "",
    var realName: String = "",
    var hotelName: String = "",
    var hotelCode: String = ""
)
