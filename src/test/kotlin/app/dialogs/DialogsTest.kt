/*
 * Opens each dialog on a blank Robolectric activity and drives it by tapping its buttons, checking
 * the texts shown and which listener calls arrive. Callbacks are appended to calls in order, so
 * each test can assert both which choices were reported and that cancels reported nothing. JUnit
 * builds a new instance for each test, and with it a new list.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.core.utils.SpUtils
import app.media.core.common.data.model.LogoItem
import app.vault.main.main.widget.dialog.FolderSelectDialog
import app.vault.main.main.widget.dialog.PasswordTipDialog
import com.bravaza.cncjd.ksksowo.BlankActivity
import com.bravaza.cncjd.ksksowo.ProgressDialogFragment
import com.bravaza.cncjd.ksksowo.files.row
import com.bravaza.cncjd.ksksowo.paksjjd.diskdkd.LogoPickerDialog
import com.bs.player.yese.R
import data.bean.local.file.FolderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import player.ui.core.common.view.dialog.ImportChoiceDialog
import player.ui.core.common.view.dialog.InputDialog
import player.ui.core.common.view.dialog.QuitDialog
import app.vault.main.main.widget.dialog.DeleteConfirmDialog as VaultDeleteDialog
import player.ui.core.common.view.dialog.DeleteConfirmDialog as OriginalsDeleteDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity: Activity = Robolectric.buildActivity(BlankActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    /**
     * Shows the dialog and drains the main looper so that work posted during show has run before
     * anything is read or tapped.
     */
    private fun <D : Dialog> D.open(): D = apply { show(); shadowOf(Looper.getMainLooper()).idle() }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun vaultDeleteDialogTextsAndButtons() {
        // The second argument picks the wording: 1 for files, 2 for folders.
        val files = VaultDeleteDialog(activity, 1).open()
        assertEquals("删除文件", files.text(R.id.tv_title))
        files.listener = object : VaultDeleteDialog.DeleteConfirmListener { override fun onConfirm() { calls += "confirm" } }
        // Cancel must close the dialog without reaching the listener, which is set after opening.
        files.tap(R.id.tv_cancel)
        assertFalse(files.isShowing)
        assertTrue(calls.isEmpty())
        val folders = VaultDeleteDialog(activity, 2).open()
        assertEquals("删除文件夹", folders.text(R.id.tv_title))
        assertTrue(folders.text(R.id.tv_content).startsWith("删除文件夹无法恢复"))
        // Reuses the same listener, so the single confirm entry proves the folder dialog's confirm
        // button called it once.
        folders.listener = files.listener
        folders.tap(R.id.bt_quit)
        assertEquals(listOf("confirm"), calls)
        assertFalse(folders.isShowing)
    }

    @Test
    fun folderSelectDialogChecksOneRowAndReportsIt() {
        // Every item starts checked so the test can see the dialog clear the flags on these shared
        // objects.
        val list = listOf("a", "b", "c").map { n -> FolderItem().apply { name = n; checked = true } }
        val picked = mutableListOf<String?>()
        val listener = object : FolderSelectDialog.OnFolderSelectedListener {
            override fun onFolderSelected(item: FolderItem?) { picked += item?.name }
        }
        // Confirms without tapping a row; the final assertion expects this to report the first
        // folder, a.
        FolderSelectDialog(activity, list).apply { this.listener = listener }.open().tap(R.id.bt_quit)
        val dialog = FolderSelectDialog(activity, list).apply { this.listener = listener }.open()
        val rv = dialog.findViewById<RecyclerView>(R.id.rv_folder)
        assertEquals("b", (rv.row(1).findViewById<TextView>(R.id.tv_name)).text)
        // Opening the dialog cleared every checked flag in the list passed in.
        assertTrue(list.none { it.checked })
        // Tapping row 2 and then row 1 must leave only b checked, one selection at a time.
        rv.row(2).performClick()
        rv.row(1).performClick()
        assertEquals(listOf(false, true, false), list.map { it.checked })
        dialog.tap(R.id.bt_quit)
        // One report per dialog, in the order the dialogs were confirmed.
        assertEquals(listOf("a", "b"), picked)
    }

    @Test
    fun passwordTipShowsOldPasswordAndTellsBothChoices() {
        val listener = object : PasswordTipDialog.PasswordTipListener {
            override fun onConfirm() { calls += "confirm" }
            override fun cancel() { calls += "cancel" }
        }
        // The old password passed in must appear in the message text.
        val dialog = PasswordTipDialog(activity, "4321").apply { this.listener = listener }.open()
        assertTrue(dialog.text(R.id.tv_content).contains("旧密码为4321"))
        // Cancel and confirm are tried on two separate dialogs; the calls list records cancel
        // first, then confirm.
        dialog.tap(R.id.tv_cancel)
        PasswordTipDialog(activity, "4321").apply { this.listener = listener }.open().tap(R.id.bt_quit)
        assertEquals(listOf("cancel", "confirm"), calls)
    }

    @Test
    fun originalsDeleteDialogCountsAndTellsBothChoices() {
        val listener = object : OriginalsDeleteDialog.OnConfirmListener {
            override fun cancel() { calls += "cancel" }
            override fun onConfirm() { calls += "confirm" }
        }
        val dialog = OriginalsDeleteDialog(activity, 3).apply { setOnConfirmListener(listener) }.open()
        // The count passed in, 3, must appear at the start of the message.
        assertTrue(dialog.text(R.id.tv_content).startsWith("有3个文件已导入"))
        dialog.tap(R.id.tv_cancel)
        OriginalsDeleteDialog(activity, 3).apply { setOnConfirmListener(listener) }.open().tap(R.id.bt_quit)
        assertEquals(listOf("cancel", "confirm"), calls)
    }

    @Test
    fun importChoiceDialogPerTypeAndActions() {
        val listener = object : ImportChoiceDialog.OnImportChoiceListener {
            override fun create() { calls += "create" }
            override fun onImport() { calls += "import" }
        }
        // Type 1 must show the picture text and icon, and type 2 the video ones.
        val pictures = ImportChoiceDialog(activity, 1).apply { setOnImportChoiceListener(listener) }.open()
        assertEquals("导入图片", pictures.text(R.id.tv_import))
        // createdFromResId tells which mipmap resource the image was loaded from.
        assertEquals(R.mipmap.ic_import_picture, shadowOf(pictures.findViewById<ImageView>(R.id.iv_img).drawable).createdFromResId)
        // Closing reports nothing; only create and import end up in calls.
        pictures.tap(R.id.iv_close)
        assertFalse(pictures.isShowing)
        val videos = ImportChoiceDialog(activity, 2).apply { setOnImportChoiceListener(listener) }.open()
        assertEquals("导入视频", videos.text(R.id.tv_import))
        assertEquals(R.mipmap.ic_import_video, shadowOf(videos.findViewById<ImageView>(R.id.iv_img).drawable).createdFromResId)
        videos.tap(R.id.tv_create)
        ImportChoiceDialog(activity, 2).apply { setOnImportChoiceListener(listener) }.open().tap(R.id.ll_import)
        assertEquals(listOf("create", "import"), calls)
    }

    @Test
    fun inputDialogCountsAndRefusesAnEmptyName() {
        val dialog = InputDialog(activity, "abcde").apply {
            setOnInputListener(object : InputDialog.OnInputListener { override fun onConfirm(name: String) { calls += name } })
        }.open()
        assertEquals("abcde", dialog.text(R.id.edt_name))
        // The counter shows the text's length over a limit of 12, so abcde gives 5/12.
        assertEquals("5/12", dialog.text(R.id.tv_number))
        // An empty name must raise a toast and keep the dialog open without calling the listener.
        dialog.findViewById<EditText>(R.id.edt_name).setText("")
        dialog.tap(R.id.tv_sure)
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.edt_name).setText("相册")
        dialog.tap(R.id.tv_sure)
        assertEquals(listOf("相册"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun quitDialogTellsOnlyOnQuit() {
        val listener = object : QuitDialog.OnQuitListener { override fun onQuit() { calls += "quit" } }
        // Cancel reports nothing, so only the second dialog's quit is recorded.
        QuitDialog(activity).apply { setOnQuitListener(listener) }.open().tap(R.id.tv_cancel)
        QuitDialog(activity).apply { setOnQuitListener(listener) }.open().tap(R.id.bt_quit)
        assertEquals(listOf("quit"), calls)
    }

    @Test
    fun logoPickerShowsSavedLogoAndReportsTheTappedOne() {
        // The saved logo index is put in SpUtils first so that the dialog opens with row 4
        // checked.
        SpUtils.put("logo", 4)
        val picked = mutableListOf<Int>()
        val listener = object : LogoPickerDialog.OnLogoSelectListener { override fun onSelect(item: LogoItem) { picked += item.index } }
        val dialog = LogoPickerDialog(activity).apply { setListener(listener) }.open()
        val rv = dialog.findViewById<RecyclerView>(R.id.rv_logo)
        // Nine logos laid out three per row.
        assertEquals(9, rv.adapter!!.itemCount)
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        // Reads, for each of the nine rows, whether its check mark is visible.
        val checks = { (0 until 9).map { rv.row(it).findViewById<View>(R.id.iv_check).visibility == View.VISIBLE } }
        assertEquals((0 until 9).map { it == 4 }, checks())
        // Confirming without a tap reports the saved logo, 4.
        dialog.tap(R.id.bt_quit)
        val again = LogoPickerDialog(activity).apply { setListener(listener) }.open()
        val rv2 = again.findViewById<RecyclerView>(R.id.rv_logo)
        // Tapping row 7 must move the single check mark there.
        rv2.row(7).performClick()
        assertEquals((0 until 9).map { it == 7 }, (0 until 9).map { rv2.row(it).findViewById<View>(R.id.iv_check).visibility == View.VISIBLE })
        again.tap(R.id.bt_quit)
        assertEquals(listOf(4, 7), picked)
    }

    @Test
    fun progressDialogShowsItsStringOrLoading() {
        val fm = (activity as BlankActivity).supportFragmentManager
        // showMessage is expected to show the fragment under the tag progressDialogFragment with
        // the given string.
        ProgressDialogFragment.newInstance().showMessage(fm, R.string.importing, false)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = fm.findFragmentByTag("progressDialogFragment") as ProgressDialogFragment
        assertEquals(activity.getString(R.string.importing), shown.requireView().findViewById<TextView>(R.id.tvMessage).text)
        shown.dismissNow()
        // When shown with plain show and no message, the fragment falls back to the loading
        // string.
        val plain = ProgressDialogFragment.newInstance()
        plain.show(fm, "plain")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.loading), plain.requireView().findViewById<TextView>(R.id.tvMessage).text)
    }
}
