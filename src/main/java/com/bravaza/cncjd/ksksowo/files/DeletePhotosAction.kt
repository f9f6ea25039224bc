/*
 * Removes the given photos from the activity's list when deletion is confirmed, then persists the
 * list and updates the edit buttons.
 */
package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo
import lib.common.util.helper.ToastUtils
import app.vault.main.main.widget.dialog.DeleteConfirmDialog as DeleteDialog

class DeletePhotosAction(  private val photos: List<Photo>?,  private val activity: FolderActivity) : DeleteDialog.DeleteConfirmListener {
    override fun onConfirm() {
        // A null list skips only the removal. Saving, the button refresh and the toast still run.
        photos?.let {
            activity.photoList.removeAll(it)
        }
        activity.savePhotoList()
        activity.updateEditButtons()
        ToastUtils.show("删除成功")
    }
}
