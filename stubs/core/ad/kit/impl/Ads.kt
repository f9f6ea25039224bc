/**
 * Stand-in for the ad SDK's screen calls (no ad SDK is rebuilt here): a banner leaves its
 * container empty; an interstitial, unlock or "after the ad" call runs what follows it at once.
 */
package core.ad.kit.impl

import android.app.Activity
import android.view.ViewGroup

fun Activity.showBanner(container: ViewGroup?) {
    container?.removeAllViews()
}

fun Activity.withAd(then: () -> Unit) {
    then()
}

/** No ad is loaded into the container; what follows runs at once. */
fun Activity.loadAd(container: ViewGroup?, type: Int, then: () -> Unit) {
    container?.removeAllViews()
    then()
}

/** There is no ad view to host. */
fun Activity.adContainer(): ViewGroup? = null
