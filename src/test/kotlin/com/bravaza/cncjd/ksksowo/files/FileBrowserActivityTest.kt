/*
 * Runs FileBrowserActivity for pictures and videos on rows stored in the vault table, waiting with
 * idleUntil for the list to load. The tests check the list order, opening files and folders, and
 * creating a folder from the new tile. They also check the 20-picture import limit with deletion
 * of the originals, and deleting or renaming from a long press.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravaza.cncjd.ksksowo.App
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.FileAdapter
import com.bravaza.cncjd.ksksowo.paksjjd.djsks.ImageSelectAdapter
import com.bs.player.yese.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileBrowserActivityTest {
    private fun browser(fileType: Int) =
        start(FileBrowserActivity::class.java, Intent(App.context, FileBrowserActivity::class.java).putExtra("file_type", fileType))

    private val FileBrowserActivity.list get() = findViewById<RecyclerView>(R.id.rv_file)
    private val FileBrowserActivity.names get() = (list.adapter as FileAdapter).data.map { it.name }

    @Test
    fun listsTheNewTileThenFoldersThenFilesOfItsKindAndOpensThem() {
        // Rows are stored mixed, pictures and videos, files and folders, to check filtering and
        // order.
        store(1, 2, "v.mp4")
        store(1, 1, "a.jpg", vaultFile("a.jpg"))
        store(2, 4, "Locked videos")
        store(2, 3, "Locked")
        store(2, 1, "Album")
        val pictures = browser(1)
        // Picture mode expects the new tile first, then the picture folders in the order stored,
        // then the picture file; the video file and the video folder are left out.
        idleUntil { pictures.names == listOf("", "Locked", "Album", "a.jpg") }
        assertEquals("私密图片", pictures.findViewById<TextView>(R.id.tv_title).text)
        pictures.list.row(3).performClick()
        // Opening a file is expected to launch an intent typed with the file's MIME type.
        assertEquals("image/jpeg", pictures.nextStarted().type)
        pictures.list.row(2).performClick()
        val folder = pictures.nextStarted()
        assertEquals(FolderActivity::class.java.name, folder.component!!.className)
        // The folder activity receives the folder in the fileDao extra, whose text includes its
        // name.
        assertTrue(folder.getStringExtra("fileDao")!!.contains("Album"))

        val videos = browser(2)
        idleUntil { videos.names == listOf("", "Locked videos", "v.mp4") }
        assertEquals("私密视频", videos.findViewById<TextView>(R.id.tv_title).text)
    }

    @Test
    fun theNewTileCreatesAFolder() {
        val browser = browser(1)
        idleUntil { browser.names.size == 1 }
        browser.list.row(0).performClick()
        dialogClick(R.id.tv_create)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name).setText("Trip")
        dialogClick(R.id.tv_sure)
        idleUntil { browser.names == listOf("", "Trip") }
        // The created row must be a folder (type 2) of file type 1, matching the browser's picture
        // mode.
        assertEquals(listOf(2 to 1), rows().filter { it.name == "Trip" }.map { it.type to it.fileType })
    }

    @Test
    fun importsUpToTwentyPicturesThenDeletesTheOriginals() {
        val media = mediaStore(21)
        val browser = browser(1)
        idleUntil { browser.names.size == 1 }
        browser.list.row(0).performClick()
        dialogClick(R.id.ll_import)
        val select = start(PhotoSelectActivity::class.java, browser.nextStarted())
        val grid = select.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (grid.adapter as? ImageSelectAdapter)?.data?.size == 21 }
        // tv_clear acts as the import button; with nothing selected it only shows a toast.
        select.click(R.id.tv_clear)
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast())
        select.click(R.id.tv_select_all)
        // Row 20, the 21st picture, is refused and the count stays at 20.
        grid.row(20).performClick()
        assertEquals("一次最多导入20个文件", ShadowToast.getTextOfLatestToast())
        assertEquals("已选20", select.findViewById<TextView>(R.id.tv_select_count).text)

        select.click(R.id.tv_clear)
        // The new tile plus the 20 imported pictures.
        idleUntil { browser.names.size == 21 }
        // Each imported file row must point at an existing copy whose path contains /vault/.
        assertTrue(rows().filter { it.type == 1 }.all { File(it.path).exists() && it.path.contains("/vault/") })
        dialogClick(R.id.bt_quit)
        // Confirming the delete dialog removes the 20 originals from the media store, leaving only
        // the unselected p20.jpg.
        assertEquals(listOf("p20.jpg"), media.rows.map { it.name })
        assertTrue(select.isFinishing)
    }

    @Test
    fun aLongPressDeletesOrRenames() {
        store(2, 1, "Album")
        store(1, 1, "a.jpg", vaultFile("a.jpg"))
        val browser = browser(1)
        idleUntil { browser.names.size == 3 }
        // Row 1 is the Album folder, since folders come before files; deleting it shows the folder
        // wording.
        browser.list.row(1).performLongClick()
        dialogClick(R.id.tv_delete)
        assertEquals("删除文件夹", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        dialogClick(R.id.bt_quit)
        idleUntil { browser.names == listOf("", "a.jpg") && rows().none { it.name == "Album" } }

        browser.list.row(1).performLongClick()
        dialogClick(R.id.tv_rename)
        val input = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edt_name)
        // The rename input starts with the current name.
        assertEquals("a.jpg", input.text.toString())
        input.setText("b.jpg")
        dialogClick(R.id.tv_sure)
        idleUntil { rows().any { it.name == "b.jpg" } }
    }
}
