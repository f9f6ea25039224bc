/*
 * Drives the folder screen under Robolectric against the real repository. Each test stores a
 * folder row whose photoList is the Gson JSON of Photo objects backed by files in the vault
 * directory. It then opens FolderActivity with that row as the fileDao extra, clicks through the
 * list, dialogs and edit bar, and reads the row back to see what was persisted. Saves finish off
 * the main thread, so every check of stored data goes through idleUntil, while UI checks follow
 * click or dialogClick, which idle the main looper themselves.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.vault.main.main.widget.dialog.FolderSelectDialog
import com.bravaza.cncjd.ksksowo.App
import com.bs.player.yese.R
import com.dpplw.cbjdje.adkkew.Photo
import com.google.gson.Gson
import core.ui.common.kit.dialog.popup.AddFolderDialog
import data.bean.local.file.FolderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FolderActivityTest {
    /** Stores a folder of [fileType] holding [names] and opens it as the file browser does. */
    private fun open(name: String, fileType: Int, vararg names: String): Pair<FolderActivity, FolderItem> {
        // Each Photo points at a real file written under filesDir/vault whose content is its own
        // name, so actions that open, copy or move the file find it.
        val photos = names.map { n -> Photo().apply { this.name = n; path = vaultFile(n); this.fileType = fileType } }
        val item = store(2, fileType, name, photoList = Gson().toJson(photos))
        // The screen gets its folder as the Gson JSON of the whole row under fileDao, plus the
        // file type as a separate extra; the returned item keeps the id that saved() later uses to
        // find the row again.
        val intent = Intent(App.context, FolderActivity::class.java).putExtra("fileDao", Gson().toJson(item)).putExtra("file_type", fileType)
        return start(FolderActivity::class.java, intent) to item
    }

    /**
     * Reads the stored row afresh by id and decodes its photoList into names in stored order, so
     * assertions see what the repository holds rather than the screen's in-memory list; first
     * throws if the row is gone.
     */
    private fun saved(id: Long): List<String> =
        Gson().fromJson<List<Photo>>(rows().first { it.id == id }.photoList, PhotoListType().type).map { it.name }

    /**
     * Clicks a child view of the row at position, such as its select box or its rename and delete
     * icons; unlike click, it does not idle the main looper afterwards.
     */
    private fun FolderActivity.rowView(position: Int, id: Int) =
        findViewById<RecyclerView>(R.id.rv_file).row(position).findViewById<View>(id).performClick()

    @Test
    fun showsOpensSelectsDeletesAndRenamesItsPhotos() {
        val (folder, item) = open("A", 1, "a.jpg", "b.jpg", "c.jpg")
        // Tapping a row outside edit mode opens the photo, and the started intent carries the JPEG
        // MIME type.
        folder.findViewById<RecyclerView>(R.id.rv_file).row(0).performClick()
        assertEquals("image/jpeg", folder.nextStarted().type)
        folder.click(R.id.tv_edit)
        assertEquals(View.VISIBLE, folder.findViewById<View>(R.id.ll_more).visibility)
        // Delete with nothing selected only shows a toast and removes nothing.
        folder.click(R.id.tv_delete)
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast())
        // Selecting row 0 and confirming removes a.jpg, and the rest keep their order: [b.jpg,
        // c.jpg].
        folder.rowView(0, R.id.iv_select)
        folder.click(R.id.tv_delete)
        dialogClick(R.id.bt_quit)
        idleUntil { saved(item.id) == listOf("b.jpg", "c.jpg") }

        // The iv_collect icon opens a rename dialog; renaming row 0 (now b.jpg) to d.jpg replaces
        // it in place, giving [d.jpg, c.jpg].
        folder.rowView(0, R.id.iv_collect)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("d.jpg")
        dialogClick(R.id.tv_sure)
        idleUntil { saved(item.id) == listOf("d.jpg", "c.jpg") }
        // Row 1's own delete icon removes c.jpg after confirmation, without any edit-bar
        // selection.
        folder.rowView(1, R.id.iv_delete)
        dialogClick(R.id.bt_quit)
        idleUntil { saved(item.id) == listOf("d.jpg") }

        // tv_all checks every item; pressing tv_edit again leaves edit mode, restores its label
        // and clears both the checked and editMode flags on all items.
        folder.click(R.id.tv_all)
        assertTrue(folder.photoList.all { it.checked })
        folder.click(R.id.tv_edit)
        assertEquals("操作", folder.findViewById<TextView>(R.id.tv_edit).text)
        assertTrue(folder.photoList.none { it.checked || it.editMode })
    }

    @Test
    fun movesTheSelectionIntoAnotherFolderOrOutOfIt() {
        val (a, aItem) = open("A", 1, "a.jpg", "b.jpg")
        val b = store(2, 3, "B")
        a.click(R.id.tv_edit)
        a.rowView(0, R.id.iv_select)
        // Moving with folder B present opens a FolderSelectDialog; it appears asynchronously,
        // hence idleUntil.
        a.click(R.id.tv_move)
        idleUntil { ShadowDialog.getLatestDialog() is FolderSelectDialog }
        // The picker lists B but not A, so the folder being viewed is left out of the choices.
        assertEquals(listOf("B"), (ShadowDialog.getLatestDialog() as FolderSelectDialog).folders.map { it.name })
        // Confirming moves a.jpg out of A and appends it to B's photoList; A finishes, and the
        // next screen started gets fileDao JSON that contains a.jpg.
        dialogClick(R.id.bt_quit)
        idleUntil { a.isFinishing && saved(aItem.id) == listOf("b.jpg") }
        assertEquals(listOf("a.jpg"), saved(b.id))
        assertTrue(a.nextStarted().getStringExtra("fileDao")!!.contains("a.jpg"))

        val (clips, clipsItem) = open("Clips", 2, "v.mp4")
        clips.click(R.id.tv_edit)
        clips.rowView(0, R.id.iv_select)
        clips.click(R.id.tv_move)
        // For this video folder, move shows an AddFolderDialog rather than the picker.
        idleUntil { ShadowDialog.getLatestDialog() is AddFolderDialog }
        dialogClick(R.id.bt_quit)
        idleUntil { clips.isFinishing && saved(clipsItem.id).isEmpty() }
        // Confirming empties the folder's list, and exactly one type 1 row named v.mp4 now exists,
        // keeping fileType 2.
        assertEquals(listOf(2), rows().filter { it.type == 1 && it.name == "v.mp4" }.map { it.fileType })
    }

    @Test
    fun savesTheSelectionToThePhonesAlbum() {
        // Pictures (fileType 1) are expected in the public Pictures directory and videos (fileType
        // 2) in Movies, each keeping its file name.
        for ((fileType, dir) in listOf(1 to Environment.DIRECTORY_PICTURES, 2 to Environment.DIRECTORY_MOVIES)) {
            val (folder, _) = open("A", fileType, "f$fileType")
            folder.click(R.id.tv_edit)
            folder.rowView(0, R.id.iv_select)
            folder.click(R.id.tv_import)
            dialogClick(R.id.bt_quit)
            assertTrue(File(Environment.getExternalStoragePublicDirectory(dir), "f$fileType").exists())
            // Exporting also sends a media scanner broadcast as the latest broadcast, then shows a
            // toast.
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(folder.application).broadcastIntents.last().action)
            assertEquals("已保存到手机相册", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun addsPicturesPickedFromThePhone() {
        val media = mediaStore(3)
        File(media.rows[2].path).delete() // gone from the phone since the scan
        // The two remaining pictures are rewritten to 3000 and 5000 bytes, so the sizes shown must
        // come from the files on disk and not from the media rows' size of 3.
        File(App.context.cacheDir, "p0.jpg").writeBytes(ByteArray(3000))
        File(App.context.cacheDir, "p1.jpg").writeBytes(ByteArray(5000))
        val (folder, item) = open("A", 1)
        folder.click(R.id.iv_add)
        // iv_add starts the picker for a result; the test starts PhotoSelectActivity itself with
        // that intent, because Robolectric only records the start.
        val started = shadowOf(folder).nextStartedActivityForResult
        val select = start(PhotoSelectActivity::class.java, started.intent)
        val grid = select.findViewById<RecyclerView>(R.id.recycler_view)
        // The grid lists all three media rows, including p2, whose file is gone.
        idleUntil { grid.adapter?.itemCount == 3 }
        grid.row(0).performClick()
        grid.row(1).performClick()
        grid.row(2).performClick()
        select.click(R.id.tv_clear)
        dialogClick(R.id.tv_cancel)
        // After tv_clear and the dialog's tv_cancel, all three media rows still exist.
        assertEquals(3, media.rows.size)
        // The picker finishes with result code 701, which the test hands back to the folder screen
        // together with the picker's result intent.
        assertEquals(701, shadowOf(select).resultCode)
        shadowOf(folder).receiveResult(started.intent, 701, shadowOf(select).resultIntent)
        // Only p0 and p1 are stored, because p2 has no file; the names are sorted since their
        // order is not asserted.
        idleUntil { saved(item.id).sorted() == listOf("p0.jpg", "p1.jpg") }
        val list = folder.findViewById<RecyclerView>(R.id.rv_file)
        val sizes = (0..1).map { list.row(it) }.associate {
            it.findViewById<TextView>(R.id.tv_name).text.toString() to it.findViewById<TextView>(R.id.tv_size).text.toString()
        }
        // Sizes are bytes divided by 1024 to two decimals: 3000/1024 = 2.93 and 5000/1024 = 4.88.
        assertEquals(mapOf("p0.jpg" to "2.93KB", "p1.jpg" to "4.88KB"), sizes)
    }
}
