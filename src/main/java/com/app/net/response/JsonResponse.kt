package com.app.net.response

/** The API server's answer: a code (200 is success), a message and the data. */
data class JsonResponse<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
