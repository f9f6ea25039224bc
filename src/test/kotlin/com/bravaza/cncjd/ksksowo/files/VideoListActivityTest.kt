/*
 * Checks the phone video list. With all-files access denied, the list stays hidden behind a
 * permission panel whose button opens the system settings screen, and each result from that screen
 * rechecks the app op, so the list appears only once the mode is allowed. Videos come from the
 * shared media store provider as type 2 rows; the test checks their order, formatted size and
 * mm:ss duration, and that tapping a row opens it through the app's FileProvider. RxJava's io
 * scheduler runs inline during the test, and the plugins are reset afterwards.
 */
package com.bravaza.cncjd.ksksowo.files

import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.core.common.data.model.MediaItem
import app.utils.core.common.FormatUtils
import com.bs.player.yese.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    /** A video of the phone's MediaStore, modified at [modified] seconds. */
    private fun video(id: Long, name: String, size: Long, duration: Long, modified: Long) =
        MediaItem(id, name, File(Environment.getExternalStorageDirectory(), "Movies/$name").path, size, duration, modified * 1000, 2)

    /**
     * Each call registers a new provider holding the given videos before the activity starts, so
     * the screen reads them when it loads.
     */
    private fun start(vararg videos: MediaItem): VideoListActivity {
        mediaStore(0).rows += videos
        return Robolectric.buildActivity(VideoListActivity::class.java).setup().get()
    }

    /** All-files access as the system's settings screen sets it: the app op. */
    private fun allFilesAccess(mode: Int) = RuntimeEnvironment.getApplication().let {
        // Sets the op mode for this app's own uid and package.
        shadowOf(it.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, it.applicationInfo.uid, it.packageName, mode)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Undoes the io scheduler override so later tests get real schedulers.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun listsThePhonesVideosOnceStorageAccessIsGranted() {
        // Trampoline runs io work on the calling thread, so the list loads during setup and idle.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ShadowEnvironment.addExternalDir("sdcard") // a phone has one; isExternalStorageManager reads it
        allFilesAccess(AppOpsManager.MODE_DEFAULT)
        val denied = start()
        val list = denied.findViewById<RecyclerView>(R.id.rv_video)
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, denied.findViewById<View>(R.id.ll_no_permission).visibility)
        denied.findViewById<View>(R.id.tv_open_permission).performClick()
        // The permission button starts the settings action for a result; both results carry code
        // 0, and only the app op mode changes the outcome.
        val ask = shadowOf(denied).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.intent.action)
        shadowOf(denied).receiveResult(ask.intent, 0, null)
        idle()
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, denied.findViewById<View>(R.id.ll_no_permission).visibility)
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(denied).receiveResult(ask.intent, 0, null)
        idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, denied.findViewById<View>(R.id.ll_no_permission).visibility)
        // With access granted and no videos, the list shows a single empty-state row whose first
        // child holds the text.
        assertEquals("暂无数据", ((list.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)

        // Rows are ordered by modified time, newest first: b (300), c (200), a (100). Durations
        // are milliseconds shown as mm:ss, e.g. 75000 ms is 01:15.
        val screen = start(video(1, "a.mp4", 500, 5000, 100), video(2, "b.mp4", 3_500_000, 75000, 300), video(3, "c.mp4", 2048, 42000, 200))
        idle()
        val rv = screen.findViewById<RecyclerView>(R.id.rv_video)
        val shown = (0 until rv.adapter!!.itemCount).map { i ->
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(R.id.tv_name, R.id.tv_size, R.id.tv_duration).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
        assertEquals(listOf(
            "b.mp4 ${FormatUtils.format(3_500_000)} 01:15", "c.mp4 ${FormatUtils.format(2048)} 00:42", "a.mp4 ${FormatUtils.format(500)} 00:05",
        ), shown)

        // Tapping b.mp4 opens a view intent for video/mp4 with a content URI from the app's
        // fileprovider authority, whose last segment is the file name.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("video/mp4", open.type)
        assertEquals("com.bs.player.yese.fileprovider", open.data!!.authority)
        assertEquals("b.mp4", open.data!!.lastPathSegment)
        screen.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(screen.isFinishing)
    }
}
