/*
 * Collects the checked adapter items. It shows a prompt toast when there are none; otherwise it
 * opens a confirm dialog that saves them to the album.
 */
package com.bravaza.cncjd.ksksowo.files

import lib.common.util.helper.ToastUtils
import lib.ui.widget.view.dialog.common.ConfirmDialog

class SaveSelectedAction(private val activity: FolderActivity) : Function0<Unit> {
    override fun invoke() {
        val photos = activity.adapter?.data?.filter { it.checked }
        if (photos?.size == 0) {
            ToastUtils.show("请选择文件")
            return
        }
        val dialog = ConfirmDialog(activity)
        // The filtered list is handed over as is, and saving starts only when the user confirms.
        dialog.setOnConfirmListener(SaveSelectedImagesConfirm(photos, activity))
        dialog.show()
    }
}
