package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo
import lib.common.util.helper.ToastUtils
import lib.ui.widget.view.dialog.common.DeleteDialog

class DeletePhotosAction(  private val photos: List<Photo>?,  private val activity: FolderActivity) : DeleteDialog.OnConfirmListener {
    override fun onConfirm() {
        photos?.let {
            // Removal matches by equals; save and button update still run when photos is null.
            activity.photoList.removeAll(it)
        }
        activity.savePhotoList()
        activity.updateEditButtons()
        ToastUtils.show("删除成功")
    }
}
