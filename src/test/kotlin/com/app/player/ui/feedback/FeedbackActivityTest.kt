/*
 * Drives FeedbackActivity against a local ApiServer. It covers the title chosen by the jubao_type
 * extra, the text counter, the four feedback-type radio buttons, the form checks on submit, a
 * successful submission and the contact dialog. Each test builds its own activity with the URL
 * property already pointing at the server.
 */
package com.app.player.ui.feedback

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import app.network.api.ApiFactory
import app.network.server.ApiServer
import com.bs.player.yese.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = ApiServer().start()

    @Before
    fun pointAtServer() {
        System.setProperty(ApiFactory.URL_PROPERTY, server.url)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * jubao_type defaults to 1, which shows the feedback title; 11 shows the complaint title.
     */
    private fun open(jubaoType: Int = 1): FeedbackActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackActivity::class.java)
        return Robolectric.buildActivity(FeedbackActivity::class.java, intent.putExtra("jubao_type", jubaoType)).setup().get()
    }

    private fun FeedbackActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun FeedbackActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun titleCounterAndTypes() {
        assertEquals("投诉举报", open(11).text(R.id.tv_title))
        val activity = open()
        assertEquals("意见反馈", activity.text(R.id.tv_title))
        activity.type(R.id.et_idea, "  abc ")
        // The counter counts the trimmed text, so the 6 characters of "  abc " show as 3/200.
        assertEquals("3/200", activity.text(R.id.tv_number))
        // Each radio button is paired with the feedbackType it must set; the last one gives 99,
        // not 4.
        val buttons = listOf(R.id.rb_jy to 1, R.id.rb_ts to 2, R.id.rb_gz to 3, R.id.rb_qt to 99)
        for ((picked, type) in buttons) {
            activity.findViewById<RadioButton>(picked).performClick()
            assertEquals(type, activity.feedbackType)
            // After each pick, only the picked button carries the radio_on tint and every other
            // one has radio_off.
            for ((id, _) in buttons) {
                val colour = activity.getColor(if (id == picked) R.color.radio_on else R.color.radio_off)
                assertEquals(colour, activity.findViewById<RadioButton>(id).buttonTintList!!.defaultColor)
            }
        }
    }

    @Test
    fun submitChecksTheFormThenSendsItAndCloses() {
        // A fixed ANDROID_ID makes the deviceId field of the sent form predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val activity = open()
        val commit = activity.findViewById<TextView>(R.id.tv_commit)
        // This number is refused as malformed, while 13800138000 below is accepted.
        activity.type(R.id.et_phone, "12800138000")
        commit.performClick()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        activity.type(R.id.et_phone, "13800138000")
        // Text made only of spaces counts as empty.
        activity.type(R.id.et_idea, "   ")
        commit.performClick()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())

        activity.type(R.id.et_idea, "  很好用 ")
        activity.findViewById<RadioButton>(R.id.rb_gz).performClick()
        commit.performClick()
        // The request completes off the main thread, so the test drains the main looper and waits
        // 25 ms per round, for up to 200 rounds (about 5 s), until the activity finishes.
        for (i in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) break
            Thread.sleep(25)
        }
        assertTrue(activity.isFinishing)
        assertEquals("1", ShadowToast.getTextOfLatestToast())
        // single() also requires that exactly one feedback reached the server.
        val sent = server.feedback.single()
        val fields = listOf("appSource", "appVersion", "deviceId", "content", "contactInformation", "feedbackType")
        // The content arrives trimmed and feedbackType arrives as 3 from rb_gz; every field is
        // read back as a string.
        assertEquals(listOf("yssrbfq", "1.0", "device-1", "很好用", "13800138000", "3"), fields.map { sent[it].asString })
    }

    @Test
    fun contactDialogCopiesTheNumber() {
        val activity = open()
        activity.findViewById<TextView>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_copy).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The contact dialog's copy button puts the number on the clipboard and confirms with a
        // toast.
        assertEquals("100000001", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<TextView>(R.id.btn_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
