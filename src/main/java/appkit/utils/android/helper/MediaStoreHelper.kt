package appkit.utils.android.helper

import android.content.Context
import android.provider.MediaStore
import app.media.core.common.data.model.MediaItem

/** Reads the phone's videos from the MediaStore content provider. */
class MediaStoreHelper private constructor(private val context: Context) {

    /** Every video, newest first. */
    fun queryVideos(): MutableList<MediaItem> {
        val videos = mutableListOf<MediaItem>()
        val columns = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED,
        )
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Video.Media.DATE_MODIFIED + " DESC",
        )?.use { c ->
            while (c.moveToNext()) {
                videos.add(MediaItem(c.getLong(0), c.getString(1) ?: "", c.getString(2) ?: "", c.getLong(3), c.getLong(4), c.getLong(5), 2))
            }
        }
        return videos
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = MediaStoreHelper(context.applicationContext)
    }
}
