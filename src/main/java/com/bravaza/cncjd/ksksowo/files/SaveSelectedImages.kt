/*
 * Confirm listener that exports each item of the given list to the phone gallery in order. The
 * activity's file type chooses how each item is saved.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.net.Uri
import com.dpplw.cbjdje.adkkew.Photo
import lib.common.util.helper.FileUtils
import lib.common.util.helper.ToastUtils
import lib.ui.widget.view.dialog.common.ConfirmDialog

class SaveSelectedImages(     private val photos: List<Photo?>?,     private val activity: FolderActivity
) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        // A null list does nothing. Elements are force-unwrapped, so a null element throws and
        // leaves the earlier items already saved.
        photos?.let { list ->
            for (i in list.indices) {
                // Type 1 is copied into Pictures and announced to the media scanner; other types
                // go through saveVideoToAlbum.
                if (activity.fileType == 1) {
                    // The stored path goes through toFile and getPath before copying. The returned
                    // value becomes the path that is announced.
                    val path = FileUtils.copyToPictures(
                        FileUtils.getPath(FileUtils.toFile(list[i]!!.path)),
                        activity
                    )
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)
                        )
                    )
                } else {
                    FileUtils.saveVideoToAlbum(activity, list[i]!!.path)
                }
                // The toast fires only once, at the last index: for three items at i == 2, and
                // never for an empty list.
                if (i == list.size - 1) {
                    ToastUtils.show("已保存到手机相册")
                }
            }
        }
    }
}
