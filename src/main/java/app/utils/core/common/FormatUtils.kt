package app.utils.core.common

import java.util.Locale

/** File sizes for people: bytes up to GB, two decimals past bytes. */
object FormatUtils {
    @JvmStatic
    fun format(size: Long): String {
        if (size < 1024) return "${size}B"
        val units = arrayOf("KB", "MB", "GB")
        var value = size / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit])
    }
}
