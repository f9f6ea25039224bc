/*
 * Stores vault rows in one SQLite table and maps each FolderItem to and from a row. The public
 * calls are suspend functions that switch to Dispatchers.IO, so they must be called from a
 * coroutine. values() writes every column except id, and read() rebuilds a FolderItem from a
 * cursor that sits on a row. Creating the database also inserts a default row, so a fresh table
 * starts with one entry.
 */
package data.repository.local.file

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import data.bean.local.file.FolderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The vault's rows (FolderItem) in the app's SQLite database. A new database holds one type-0 row:
 * the "new" tile of the file browser.
 */
class FileRepository(context: Context) : SQLiteOpenHelper(context, "vault.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, type INTEGER," +
                " file_type INTEGER, position INTEGER, time INTEGER, is_folder INTEGER, photo_list TEXT," +
                " parent INTEGER, checked INTEGER)"
        )
        // A default FolderItem has type 0, so this first row (id 1 under AUTOINCREMENT) is the new
        // tile, and the id ordering in queryList keeps it first.
        db.insert(TABLE, null, values(FolderItem()))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Returns the new row's id. */
    suspend fun insert(item: FolderItem): Long = withContext(Dispatchers.IO) {
        // The id SQLite assigns is written back into the item so that later update or delete calls
        // can find the row; on failure insert returns -1, and that is what gets stored.
        writableDatabase.insert(TABLE, null, values(item)).also { item.id = it }
    }

    suspend fun queryList(): List<FolderItem> = withContext(Dispatchers.IO) {
        // Rows come back in id order, which is insertion order; use closes the cursor once the
        // sequence stops at the first failed moveToNext.
        readableDatabase.query(TABLE, null, null, null, null, null, "id").use { c ->
            generateSequence { if (c.moveToNext()) read(c) else null }.toList()
        }
    }

    suspend fun update(item: FolderItem): Int = withContext(Dispatchers.IO) {
        // Matches on id only and rewrites every other column; the result is the number of rows
        // changed, 0 when no row has that id.
        writableDatabase.update(TABLE, values(item), "id = ?", arrayOf(item.id.toString()))
    }

    suspend fun delete(item: FolderItem): Int = withContext(Dispatchers.IO) {
        writableDatabase.delete(TABLE, "id = ?", arrayOf(item.id.toString()))
    }

    private fun values(item: FolderItem) = ContentValues().apply {
        put("name", item.name)
        put("path", item.path)
        put("type", item.type)
        put("file_type", item.fileType)
        put("position", item.position)
        put("time", item.time)
        // Booleans are stored as 1 or 0, and read() turns them back by comparing with 1.
        put("is_folder", item.isFolder)
        put("photo_list", item.photoList)
        put("parent", item.parent)
        put("checked", item.checked)
    }

    private fun read(c: Cursor) = FolderItem().apply {
        id = c.getLong(c.getColumnIndexOrThrow("id"))
        name = c.getString(c.getColumnIndexOrThrow("name"))
        path = c.getString(c.getColumnIndexOrThrow("path"))
        type = c.getInt(c.getColumnIndexOrThrow("type"))
        fileType = c.getInt(c.getColumnIndexOrThrow("file_type"))
        position = c.getInt(c.getColumnIndexOrThrow("position"))
        time = c.getLong(c.getColumnIndexOrThrow("time"))
        setIsFolder(c.getInt(c.getColumnIndexOrThrow("is_folder")) == 1)
        photoList = c.getString(c.getColumnIndexOrThrow("photo_list"))
        parent = c.getInt(c.getColumnIndexOrThrow("parent"))
        checked = c.getInt(c.getColumnIndexOrThrow("checked")) == 1
    }

    private companion object {
        const val TABLE = "file"
    }
}
