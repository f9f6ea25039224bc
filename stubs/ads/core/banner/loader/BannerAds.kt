package ads.core.banner.loader

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

/**
 * Stand-in for the ad SDK's banners (no ad SDK is rebuilt here): starting it does nothing and a
 * banner leaves its container empty.
 */
object BannerAds {
    @JvmStatic
    fun initAds(context: Context) {
    }

    @JvmStatic
    fun showBanner(activity: Activity, container: ViewGroup?, type: Int) {
        container?.removeAllViews()
    }
}
