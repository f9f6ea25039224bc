package com.helper.common.utils

import android.app.Activity
import android.view.ViewGroup

/** Stand-in for the ad SDK's full-screen ads (no ad SDK is rebuilt here): nothing is shown. */
object WasteAds {
    @JvmStatic
    fun loadWaste(activity: Activity, container: ViewGroup?) {
    }

    @JvmStatic
    fun showAds(activity: Activity, show: Boolean) {
    }
}
