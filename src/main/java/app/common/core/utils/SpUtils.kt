package app.common.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.bravaza.cncjd.ksksowo.App

/** The app's one SharedPreferences file. */
object SpUtils {
    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences("yese", Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun getString(key: String, default: String = ""): String = prefs.getString(key, default) ?: default

    @JvmStatic
    fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)

    @JvmStatic
    fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
}
