/*
 * Holds login result fields, each defaulting to an empty string.
 */
package com.drataza.pad.network.resp

import com.google.gson.annotations.SerializedName

data class LoginResp(
    var accessToken: String = "",
    @SerializedName("user_id")
    var userId: String = "",
    var username: String = "",
    var realName: String = "",
    var hotelCode: String = "",
    var hotelName: String = "",
)
