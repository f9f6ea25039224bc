package com.bravaza.cncjd.ksksowo.files

import app.core.utils.toast.ToastUtils
import app.ui.base.common.widget.dialog.PhotoOptionsDialog

class SelectedPhotosAction internal constructor(private val folderActivity: FolderActivity) :
    () -> Unit {
    override fun invoke() {
        val selectPhotos = getAdapter(folderActivity)?.data?.filter { it.isSelected }
        // Only an empty selection stops here with a toast; a null list, from no adapter, still
        // opens the dialog.
        if (null != selectPhotos && selectPhotos.isEmpty()) {
            ToastUtils.show("请选择文件")
            return
        }
        PhotoOptionsDialog(folderActivity, 1).apply {
            setOnSubmitListener(SelectedPhotosAction1(selectPhotos, folderActivity))
        }.show()
    }
}
