package com.drataza.pad.network.req

/**
 * 登录请求数据类
 * @property username 用户名
 * @property password 密码
 * @property deviceId 设备唯一标识符
 */
data class LoginReq(
    val username: String,
    val password: String,
    val deviceId: String
)
