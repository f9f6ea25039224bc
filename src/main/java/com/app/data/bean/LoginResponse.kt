package com.app.data.bean

/** What a login answers: the phone signed in and its session token. */
data class LoginResponse(val phone: String? = null, val token: String? = null)
