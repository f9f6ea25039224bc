/*
 * Exports every photo of the list to the gallery once the dialog is confirmed. Type-1 files are
 * copied and scanned, and other types are saved as video.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent
import android.net.Uri
import com.dpplw.cbjdje.adkkew.Photo
import lib.common.util.helper.FileUtils
import lib.common.util.helper.ToastUtils
import lib.ui.widget.view.dialog.common.ConfirmDialog

class SaveSelectedImagesConfirm(private val photos: List<Photo?>?, private val activity: FolderActivity) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        // A null list is ignored. Each element is unwrapped with !!, so a null entry throws
        // partway through.
        photos?.let { photoList ->
            photoList.indices.forEach { index ->
                if (activity.fileType == 1) {
                    // Copies the resolved file into Pictures, and its returned path is what gets
                    // scanned.
                    val path = FileUtils.copyToPictures(
                        FileUtils.getPath(FileUtils.toFile(photoList[index]!!.path)),
                        activity
                    )
                    activity.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + path)
                        )
                    )
                } else {
                    FileUtils.saveVideoToAlbum(activity, photoList[index]!!.path)
                }
                // Shows one success toast after the final element, for example at index 1 of a
                // two-item list.
                if (index == photoList.size - 1) {
                    ToastUtils.show("已保存到手机相册")
                }
            }
        }
    }
}
