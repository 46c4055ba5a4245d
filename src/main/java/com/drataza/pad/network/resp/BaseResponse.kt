/*
 * Generic response envelope with status, code, message and a nullable typed payload.
 */
package com.drataza.pad.network.resp

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    var success: Boolean = false,//是否成功
    var code: Int = -1,//返回码
    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String = "",//消息
    var data: T? = null//数据
) {

    /**
     * Either the success flag or code 200 is enough.
     */
    val isSuccessful: Boolean get() = success || code == 200
}
