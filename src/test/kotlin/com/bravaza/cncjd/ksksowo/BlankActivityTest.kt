/*
 * Checks that BlankActivity reports activity_blank as its layout and that a FrameLayout was
 * inflated as the content root.
 */
package com.bravaza.cncjd.ksksowo

import android.widget.FrameLayout
import com.bs.player.yese.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlankActivityTest {
    @Test
    fun showsItsLayout() {
        val activity = Robolectric.buildActivity(BlankActivity::class.java).setup().get()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The first child of android.R.id.content is the root of the inflated layout.
        assertTrue(content.getChildAt(0) is FrameLayout)
        assertEquals(R.layout.activity_blank, activity.getLayoutId())
    }
}
