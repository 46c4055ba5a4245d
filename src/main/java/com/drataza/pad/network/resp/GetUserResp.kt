package com.drataza.pad.network.resp

/**
 * All three fields are non-null and have no defaults.
 */
data class GetUserResp(
    var id: String,//用户id
    var username: String,//用户名
    var realname: String,//用户名称
)
