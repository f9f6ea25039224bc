/*
 * Gathers the checked photos from the folder activity's adapter and opens a delete confirmation
 * dialog whose listener deletes them.
 */
package com.bravaza.cncjd.ksksowo.files

import lib.common.util.helper.ToastUtils
import app.vault.main.main.widget.dialog.DeleteConfirmDialog

class SelectedPhotosAction internal constructor(private val folderActivity: FolderActivity) :
    () -> Unit {
    override fun invoke() {
        val selectPhotos = folderActivity.adapter?.data?.filter { it.checked }
        // An empty selection stops here with a toast, and no dialog opens.
        if (null != selectPhotos && selectPhotos.isEmpty()) {
            ToastUtils.show("请选择文件")
            return
        }
        DeleteConfirmDialog(folderActivity, 1).apply {
            listener = DeletePhotosAction(selectPhotos, folderActivity)
        }.show()
    }
}
