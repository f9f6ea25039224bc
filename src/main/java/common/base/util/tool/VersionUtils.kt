package common.base.util.tool

import com.bravaza.cncjd.ksksowo.App

/** The app's version name from its manifest. */
object VersionUtils {
    @JvmStatic
    fun getVersionName(): String =
        App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionName ?: ""
}
