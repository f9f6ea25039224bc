package com.jfjde.cbcnd.qkdked

import ads.core.banner.loader.BannerAds
import com.bravaza.cncjd.ksksowo.App
import java.util.concurrent.atomic.AtomicReference

/** Stand-in for the SDKs' start-up once the privacy terms are agreed: it starts the ad stand-in. */
class AppConfig private constructor() {
    var sdkStarted = false
        private set

    fun initSdk() {
        BannerAds.initAds(App.context)
        sdkStarted = true
    }

    companion object {
        val instance = AtomicReference(AppConfig())
    }
}
