/*
 * Exercises the four-digit password screen in three modes chosen by the from extra: no extra sets
 * a first password, 修改密码 changes it and 解除密码 removes it. Each test types digits into four
 * single-character fields and idles the main looper so the screen reacts. It then checks the
 * confirmation dialogs, the tip and error texts, the password stored in SpUtils and the activity
 * started next. The lockout after wrong attempts outlives the activity, as a reopened screen
 * shows.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.core.utils.SpUtils
import com.bravaza.cncjd.ksksowo.App
import com.bravaza.cncjd.ksksowo.MainActivity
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

@RunWith(RobolectricTestRunner::class)
class PasswordActivityTest {
    /**
     * A null from leaves the extra out, which selects the set-password mode.
     */
    private fun open(from: String?): PasswordActivity {
        val intent = Intent(App.context, PasswordActivity::class.java)
        if (from != null) intent.putExtra("from", from)
        return Robolectric.buildActivity(PasswordActivity::class.java, intent).setup().get()
    }

    /**
     * Fills the four fields with one digit each from the first four characters, and throws if
     * fewer are given; the idle lets the screen's reaction run before the next assertion.
     */
    private fun PasswordActivity.type(digits: String) {
        listOf(R.id.edt_password_1, R.id.edt_password_2, R.id.edt_password_3, R.id.edt_password_4)
            .forEachIndexed { i, id -> findViewById<EditText>(id).setText(digits[i].toString()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Joins the four fields' text; an empty result means the screen cleared them.
     */
    private fun PasswordActivity.fields() =
        listOf(R.id.edt_password_1, R.id.edt_password_2, R.id.edt_password_3, R.id.edt_password_4).joinToString("") { findViewById<EditText>(it).text }

    private fun PasswordActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun tapInLatestDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Class name of the next started activity, or null if none; each call consumes one started
     * intent.
     */
    private fun PasswordActivity.opened() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun setPasswordConfirmStoresItAndGoesOn() {
        val activity = open(null)
        activity.type("1234")
        // Setting a password shows a dialog that repeats the digits; the first bt_quit stores
        // them, and bt_quit in the following dialog goes on to MainActivity.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.contains("1234"))
        tapInLatestDialog(R.id.bt_quit)
        assertEquals("1234", SpUtils.getString("password"))
        tapInLatestDialog(R.id.bt_quit)
        assertEquals(MainActivity::class.java.name, activity.opened())
    }

    @Test
    fun setPasswordCancelStoresNothingAndClears() {
        val activity = open(null)
        activity.type("1234")
        // Cancelling stores nothing and empties the fields for a new try.
        tapInLatestDialog(R.id.tv_cancel)
        assertEquals("", SpUtils.getString("password"))
        assertEquals("", activity.fields())
    }

    @Test
    fun changeAsksOldThenNewPassword() {
        SpUtils.put("password", "1111")
        val activity = open("修改密码")
        // Change mode first checks the old password, then the same fields take the new one; no
        // confirmation dialog is used, and the screen opens MainActivity and finishes.
        assertEquals("请输入原4位数字密码", activity.text(R.id.tv_tip))
        activity.type("1111")
        assertEquals("请输入新的4位数字密码", activity.text(R.id.tv_tip))
        activity.type("2222")
        assertEquals("2222", SpUtils.getString("password"))
        assertEquals(MainActivity::class.java.name, activity.opened())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun removeShowsTipWithPasswordThenClearsIt() {
        SpUtils.put("password", "1111")
        val activity = open("解除密码")
        activity.type("1111")
        // Removal with the right password shows a dialog naming the old one; cancelling clears the
        // fields but keeps it stored, while confirming on a second try clears it and finishes.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.contains("旧密码为1111"))
        tapInLatestDialog(R.id.tv_cancel)
        assertEquals("", activity.fields())
        assertEquals("1111", SpUtils.getString("password"))
        activity.type("1111")
        tapInLatestDialog(R.id.bt_quit)
        assertEquals("", SpUtils.getString("password"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun thirdWrongPasswordLocksForFiveMinutes() {
        SpUtils.put("password", "1111")
        val activity = open("解除密码")
        activity.type("9999")
        // Each wrong try clears the fields; the third one switches to the five-minute message and
        // makes the first field unfocusable.
        assertEquals("密码错误，请重新输入", activity.text(R.id.tv_error))
        assertEquals("", activity.fields())
        activity.type("9999")
        activity.type("9999")
        assertEquals("密码错误，请5分钟后再尝试", activity.text(R.id.tv_error))
        assertFalse(activity.findViewById<EditText>(R.id.edt_password_1).isFocusable)
        // A new activity instance still shows the lock, so the lockout is kept outside the
        // activity.
        val reopened = open("解除密码")
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.tv_error).visibility)
        assertEquals("密码错误，请5分钟后再尝试", reopened.text(R.id.tv_error))
        assertFalse(reopened.findViewById<EditText>(R.id.edt_password_1).isFocusable)
    }
}
