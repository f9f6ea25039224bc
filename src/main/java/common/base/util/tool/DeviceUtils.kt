package common.base.util.tool

import android.provider.Settings
import com.bravaza.cncjd.ksksowo.App

/** The device's id: Android's ANDROID_ID for this app, "" where the system has none. */
object DeviceUtils {
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(App.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
