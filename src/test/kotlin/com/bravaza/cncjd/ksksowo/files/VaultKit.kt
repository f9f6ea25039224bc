/*
 * Shared helpers for the files tests. They provide a MediaStore ContentProvider registered under
 * the media authority, helpers that write real files and folder rows through the FileRepository
 * taken from Koin, and looper, RecyclerView and dialog helpers that drive Robolectric screens.
 * Data goes in through store or mediaStore, the activity under test reads it, and rows() reads the
 * result back. Clicks go through click or dialogClick, which idle the main looper, while database
 * writes are awaited with idleUntil.
 */
package com.bravaza.cncjd.ksksowo.files

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.media.core.common.data.model.MediaItem
import com.bravaza.cncjd.ksksowo.App
import data.bean.local.file.FolderItem
import data.repository.local.file.FileRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The phone's MediaStore for the tests: rows in memory, files on disk. */
class FakeMediaStore : ContentProvider() {
    val rows = mutableListOf<MediaItem>()
    override fun onCreate() = true
    /**
     * Returns type 1 rows for URIs containing images and all other rows for any other URI. Columns
     * are filled in a fixed order whatever the projection names, so the projection must have six
     * columns or addRow rejects the row. dateModified goes from milliseconds to seconds, e.g. 1000
     * becomes 1.
     */
    override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(projection).apply {
            rows.filter { (it.type == 1) == uri.toString().contains("images") }
                .forEach { addRow(arrayOf(it.id, it.name, it.path, it.size, it.duration, it.dateModified / 1000)) }
        }
    /**
     * Deletes by the id at the end of the URI and reports one row or none.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = if (rows.removeIf { it.id == ContentUris.parseId(uri) }) 1 else 0
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/**
 * Registers the provider under the media authority and adds pictures numbered from 0: picture n
 * gets id n+1, name pn.jpg, a cacheDir file of that name, size 3, duration 0, dateModified 1000
 * and type 1.
 */
fun mediaStore(pictures: Int): FakeMediaStore = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media").apply {
    repeat(pictures) { rows += MediaItem(it + 1L, "p$it.jpg", file(App.context.cacheDir, "p$it.jpg"), 3, 0, 1000, 1) }
}

/**
 * Creates dir if needed, writes the file with its own name as content (overwriting any existing
 * one) and returns the absolute path.
 */
fun file(dir: File, name: String): String = File(dir.apply { mkdirs() }, name).apply { writeText(name) }.absolutePath

fun vaultFile(name: String) = file(File(App.context.filesDir, "vault"), name)

/**
 * Looked up from Koin on each access, so it uses whatever the running app registered.
 */
val repository: FileRepository get() = GlobalContext.get().get()

fun rows(): List<FolderItem> = runBlocking { repository.queryList() }

/**
 * Inserts and blocks until done; the returned item is the same object passed to insert.
 */
fun store(type: Int, fileType: Int, name: String, path: String = "", photoList: String = "") = FolderItem().also {
    it.type = type; it.fileType = fileType; it.name = name; it.path = path; it.photoList = photoList
    runBlocking { repository.insert(it) }
}

/** Runs the main looper until [done] holds (the database works on other threads). */
fun idleUntil(done: () -> Boolean) {
    // Up to 400 rounds of idling plus a 5 ms sleep, about two seconds of waiting, before failing.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}

fun RecyclerView.row(position: Int): View {
    // Measures and lays out at 1080 by 30000 pixels so the rows of these short lists get view
    // holders; the !! fails if the position was not laid out.
    measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 30000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun dialogClick(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** FileProvider keeps each authority's roots from the first call; every test has another data folder. */
fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/**
 * Pops the next intent this activity started; the non-null return type makes it throw when none
 * was started.
 */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity
