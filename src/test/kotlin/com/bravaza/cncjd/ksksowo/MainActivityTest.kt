/*
 * Exercises MainActivity's two bottom tabs, the double-back exit and saving a logo choice. The
 * controller is kept so the activity can be recreated, and every tap drains the main looper so
 * that fragment transactions and dialogs settle before the next check.
 */
package com.bravaza.cncjd.ksksowo

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.utils.SpUtils
import com.bravaza.cncjd.ksksowo.files.row
import com.bs.player.yese.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.view.View

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private var activity = controller.get()

    /**
     * Returns the tab label's text colour paired with the icon's resource, to be compared against
     * the expected on or off pair.
     */
    private fun tab(textId: Int, iconId: Int) =
        activity.findViewById<TextView>(textId).currentTextColor to shadowOf(activity.findViewById<ImageView>(iconId).drawable).createdFromResId

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsSwitchFragmentsColoursAndIcons() {
        val on = activity.getColor(R.color.tab_on)
        val off = activity.getColor(R.color.tab_off)
        // The first tab is shown on start, with its label and icon in the on state.
        assertTrue(activity.firstTabFragment!!.isVisible)
        assertEquals(on to R.mipmap.ic_tab_one_on, tab(R.id.tv_one, R.id.iv_one))
        tap(R.id.ll_two)
        assertFalse(activity.firstTabFragment!!.isVisible)
        assertTrue(activity.secondTabFragment!!.isVisible)
        assertEquals(off to R.mipmap.ic_tab_one_off, tab(R.id.tv_one, R.id.iv_one))
        assertEquals(on to R.mipmap.ic_tab_two_on, tab(R.id.tv_two, R.id.iv_two))
        tap(R.id.ll_one)
        assertTrue(activity.firstTabFragment!!.isVisible)
        assertFalse(activity.secondTabFragment!!.isVisible)
        assertEquals(off to R.mipmap.ic_tab_two_off, tab(R.id.tv_two, R.id.iv_two))
        // Tapping the tab already shown must not add fragments; the count taken here is the
        // baseline.
        val fragments = activity.supportFragmentManager.fragments.size
        tap(R.id.ll_one)
        assertEquals(fragments, activity.supportFragmentManager.fragments.size)
        assertTrue(activity.firstTabFragment!!.isVisible)

        tap(R.id.ll_two)
        // Recreated while the second tab was showing, the activity is expected to come back on the
        // first tab, and its fragment count must not grow.
        activity = controller.recreate().get()
        assertEquals(fragments, activity.supportFragmentManager.fragments.size)
        assertTrue(activity.firstTabFragment!!.isVisible)
        assertFalse(activity.secondTabFragment!!.isVisible)
        tap(R.id.ll_two)
        assertFalse(activity.firstTabFragment!!.isVisible)
        assertTrue(activity.secondTabFragment!!.isVisible)
    }

    @Test
    fun backTwiceWithinTwoSecondsCloses() {
        // The first press only warns with a toast; an immediate second press finishes the
        // activity.
        activity.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoChoiceIsSavedAndCheckedNextTime() {
        // The logo entry is on the second tab.
        tap(R.id.ll_two)
        tap(R.id.tv_logo)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.rv_logo).row(5).performClick()
        dialog.findViewById<View>(R.id.bt_quit).performClick()
        // Confirming stores the picked row's index under the logo key, and the reopened dialog
        // marks that row.
        assertEquals(5, SpUtils.getInt("logo"))
        tap(R.id.tv_logo)
        val again = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_logo)
        assertEquals(View.VISIBLE, again.row(5).findViewById<View>(R.id.iv_check).visibility)
    }
}
