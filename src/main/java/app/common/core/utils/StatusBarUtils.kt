package app.common.core.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** Status bar over ImmersionBar: pads a top bar below the status bar, picks dark or light icons. */
object StatusBarUtils {
    @JvmStatic
    fun adjustTopLayout(activity: Activity, topBar: View) {
        ImmersionBar.setTitleBar(activity, topBar)
    }

    /** Light mode draws dark icons on a light bar; otherwise the icons are light. */
    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) {
        ImmersionBar.with(activity).statusBarDarkFont(light).init()
    }
}
