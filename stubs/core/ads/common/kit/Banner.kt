package core.ads.common.kit

import android.app.Activity
import android.view.ViewGroup

/**
 * Stand-in for the ad SDK's banner and rewarded-unlock calls (no ad SDK is rebuilt here): a banner
 * leaves its container empty; showThen and unlockThen run their action at once.
 */
object Banner {
    @JvmStatic
    fun showBanner(activity: Activity, container: ViewGroup?) {
        container?.removeAllViews()
    }

    @JvmStatic
    fun showThen(activity: Activity, action: () -> Unit) {
        action()
    }

    @JvmStatic
    fun unlockThen(activity: Activity, action: () -> Unit) {
        action()
    }
}
