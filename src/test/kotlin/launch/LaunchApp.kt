package launch

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.network.api.ApiFactory
import app.network.server.ApiServer
import com.bravaza.cncjd.ksksowo.App
import com.bs.player.yese.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app as its host here does (README: "Start the app"): the API server stand-in on this
 * machine, then the manifest's launcher activity, through the privacy dialog, the splash and the
 * guide to the main screen, printing each screen it reaches. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val server = ApiServer().start()
        System.setProperty(ApiFactory.URL_PROPERTY, server.url)
        println("API server stand-in: ${server.url}")
        val intent = App.context.packageManager.getLaunchIntentForPackage(App.context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, intent).setup().get()
        println("screen: ${splash.javaClass.simpleName}")
        println("dialog: privacy terms -> 同意")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_quit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        for (page in 1..3) {
            val button = splash.findViewById<TextView>(R.id.btn_do)
            println("guide page $page -> ${button.text}")
            button.performClick()
        }
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        println("screen: ${main.javaClass.simpleName}, tabs: ${main.findViewById<TextView>(R.id.tv_one).text} | ${main.findViewById<TextView>(R.id.tv_two).text}")
        server.stop()
    }
}
