package appkit.utils.android.helper

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media.core.common.data.model.MediaItem

/** The phone's pictures and videos through the MediaStore content provider, newest first. */
class MediaStoreHelper private constructor(private val context: Context) {

    fun queryPhotos(): MutableList<MediaItem> = query(1)

    fun queryVideos(): MutableList<MediaItem> = query(2)

    /** True when the MediaStore reports the row deleted. */
    fun deleteMedia(item: MediaItem): Boolean = runCatching {
        context.contentResolver.delete(ContentUris.withAppendedId(uri(item.type), item.id), null, null) > 0
    }.getOrDefault(false)

    private fun uri(type: Int): Uri =
        if (type == 1) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    private fun query(type: Int): MutableList<MediaItem> {
        val columns = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATE_MODIFIED
        )
        val items = mutableListOf<MediaItem>()
        context.contentResolver.query(uri(type), columns, null, null, "${MediaStore.MediaColumns.DATE_MODIFIED} DESC")?.use { c ->
            while (c.moveToNext()) {
                items.add(MediaItem(c.getLong(0), c.getString(1) ?: "", c.getString(2) ?: "", c.getLong(3), c.getLong(4), c.getLong(5) * 1000, type))
            }
        }
        return items
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = MediaStoreHelper(context.applicationContext)
    }
}
