package com.app.data.bean.result

/** A call's outcome: the data, or the exception that says why it failed. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T?) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
