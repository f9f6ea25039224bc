/*
 * Requires at least one checked adapter item, showing a prompt toast when none are checked, before
 * asking the activity to refresh its data.
 */
package com.bravaza.cncjd.ksksowo.files

import lib.common.util.helper.ToastUtils

class SelectedFilesAction(private val activity: FolderActivity) : Function0<Unit> {
    override fun invoke() {
        val photos = activity.adapter?.data?.filter { it.checked }
        if (photos?.size == 0) {
            ToastUtils.show("请选择文件")
            return
        }
        activity.refreshData()
    }
}
