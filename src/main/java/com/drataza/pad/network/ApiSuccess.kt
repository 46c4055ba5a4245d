/*
 * Success branch of ApiResult wrapping the payload; toString labels it Success.
 */
package com.drataza.pad.network

data class ApiSuccess<out T>(val data: T) : ApiResult<T>() {
    override fun toString(): String = "Success(data=$data)"
}
