package core.ui.common.kit.dialog.popup

import android.content.Context
import lib.ui.widget.view.dialog.common.ConfirmDialog

/** With no other folder to move into, asks to move the selection out as files of their own. */
class AddFolderDialog(context: Context) :
    ConfirmDialog(context, "移出文件", "没有其他文件夹，是否将选中的文件移出文件夹？") {

    fun setCallback(callback: Callback) = setOnConfirmListener(object : OnConfirmListener {
        override fun onConfirm() = callback.onConfirm()
    })

    interface Callback {
        fun onConfirm()
    }
}
