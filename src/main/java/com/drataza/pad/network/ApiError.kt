/*
 * Failure branch of ApiResult, carrying a message plus an optional server code or thrown cause.
 */
package com.drataza.pad.network

data class ApiError(
    val message: String,
    val code: Int? = null,
    val exception: Throwable? = null
) : ApiResult<Nothing>() {
    override fun toString(): String = "Error(message=$message, code=$code, exception=$exception)"
}
