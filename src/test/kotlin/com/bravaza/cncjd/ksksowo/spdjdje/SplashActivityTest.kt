/*
 * Covers the splash screen's first and later starts. On the agreement dialog, refusal finishes the
 * screen, while acceptance stores isAgree and starts the SDK; the three-page guide then appears
 * after three seconds and leads to MainActivity. Agreement links are fetched from the base URL in
 * the ApiFactory.URL_PROPERTY system property, and each of the four is stored in SpUtils under its
 * key. An error code in the answer stores nothing, and the baidu channel stores links even with an
 * unreachable URL.
 */
package com.bravaza.cncjd.ksksowo.spdjdje

import android.os.Looper
import android.view.View
import app.common.core.utils.SpUtils
import app.network.api.ApiFactory
import app.network.server.ApiServer
import com.bravaza.cncjd.ksksowo.App
import com.bravaza.cncjd.ksksowo.MainActivity
import com.bs.player.yese.R
import com.jfjde.cbcnd.qkdked.AppConfig
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * SpUtils keys for the four agreement links, in the order of server types 1, 2, 7 and 8.
     */
    private val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
    /**
     * Set only by the test that starts one, and stopped after each test.
     */
    private var server: ApiServer? = null

    @After
    fun stop() { server?.stop() }

    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * idleFor advances the main looper's clock by duration and runs what falls due up to then; the
     * default of zero runs only what is already due.
     */
    private fun idle(duration: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /** Lets the agreement request come back and its result run on the main thread. */
    private fun settle(until: () -> Boolean) {
        // Up to 100 rounds of 20 ms, about two seconds; unlike idleUntil it returns quietly on
        // timeout, leaving the next assertion to report the failure.
        repeat(100) { if (until()) return; idle(); Thread.sleep(20) }
    }

    private fun SplashActivity.next() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun disagreeCloses() {
        val splash = start()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SpUtils.getBoolean("isAgree"))
    }

    @Test
    fun agreeThenGuideThenMainAndLaterStartsSkipBoth() {
        val splash = start()
        // Accepting stores isAgree and starts the SDK at once, but the guide button exists only
        // after three seconds.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        assertTrue(SpUtils.getBoolean("isAgree"))
        assertTrue(AppConfig.instance.get().sdkStarted)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.iv_ani).visibility)
        assertNull(splash.findViewById<View>(R.id.btn_do))
        idle(Duration.ofSeconds(3))
        // Each page's button text is read before its click; the third click stores isGuideFirst as
        // false and starts MainActivity.
        val texts = (1..3).map {
            val button = splash.findViewById<android.widget.TextView>(R.id.btn_do)
            button.text.toString().also { button.performClick() }
        }
        assertEquals(listOf("下一步", "下一步", "开始使用"), texts)
        assertFalse(SpUtils.getBoolean("isGuideFirst", true))
        assertEquals(MainActivity::class.java.name, splash.next())
        assertTrue(splash.isFinishing)

        val later = start()
        // getLatestDialog may still return the first activity's dialog, so only a showing dialog
        // owned by the new activity would count.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == later })
        idle(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, later.next())
    }

    @Test
    fun agreementLinksFromTheServerAreStored() {
        // The local ApiServer answers types 1, 2, 7 and 8, so each stored link is the server's URL
        // plus protocol/<name>.html.
        server = ApiServer().start()
        System.setProperty(ApiFactory.URL_PROPERTY, server!!.url)
        start()
        settle { SpUtils.getString("detailed_list_agreement").isNotEmpty() }
        assertEquals(listOf("privacy", "user", "sdk_list", "detailed_list").map { "${server!!.url}protocol/$it.html" }, keys.map { SpUtils.getString(it) })
    }

    @Test
    fun serverErrorsAndOtherCodesStoreNothing() {
        // First start with a URL where no server is expected to answer, so the request fails.
        System.setProperty(ApiFactory.URL_PROPERTY, "http://localhost:9/")
        start()
        idle()
        // A second server answers HTTP 200 with body code 500; its link must not be stored, so
        // only the body's code decides.
        val other = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        var asked = false
        other.createContext("/") { exchange ->
            asked = true
            val body = """{"code":500,"message":"busy","data":[{"protocolType":1,"protocolUrl":"x"}]}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        other.start()
        try {
            System.setProperty(ApiFactory.URL_PROPERTY, "http://localhost:${other.address.port}/")
            start()
            settle { asked }
            // After the request is seen, further idles let the answer's handling run before the
            // test checks that all four keys stay empty.
            repeat(10) { idle(); Thread.sleep(20) }
        } finally {
            other.stop(0)
        }
        assertTrue(asked)
        assertEquals(listOf("", "", "", ""), keys.map { SpUtils.getString(it) })
    }

    @Test
    fun baiduChannelStoresFixedLinksWithoutARequest() {
        val app = App.context
        // Puts CHANNEL into the metadata of Robolectric's package info before the splash starts.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        System.setProperty(ApiFactory.URL_PROPERTY, "http://localhost:9/")
        start()
        assertTrue(keys.all { SpUtils.getString(it).startsWith("https://h5.protocol-host.example/") })
    }
}
