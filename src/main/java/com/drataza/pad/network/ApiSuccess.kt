package com.drataza.pad.network

/**
 * When built by safeApiCall, data is never null.
 */
data class ApiSuccess(val data: Any?) : NetworkBase() {
    override fun toString(): String = "Success(data=$data)"
}
