/*
 * Acts as a delete-confirm listener: it drops the photos from the activity's list, saves the list,
 * refreshes the edit buttons and shows a toast.
 */
package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo
import lib.common.util.helper.ToastUtils
import app.vault.main.main.widget.dialog.DeleteConfirmDialog as DeleteDialog

class DeletePhotosActionCopy(  private val photos: List<Photo>?,  private val activity: FolderActivity) : DeleteDialog.DeleteConfirmListener {
    override fun onConfirm() {
        // With null photos nothing is removed, but the save and the toast still happen.
        photos?.let {
            activity.photoList.removeAll(it)
        }
        activity.savePhotoList()
        activity.updateEditButtons()
        ToastUtils.show("删除成功")
    }
}
