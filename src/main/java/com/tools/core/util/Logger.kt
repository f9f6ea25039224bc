package com.tools.core.util

import android.util.Log

/** Debug log lines. */
object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
