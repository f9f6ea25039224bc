/*
 * Marks every adapter item checked, and does nothing when the adapter is null.
 */
package com.bravaza.cncjd.ksksowo.files

class SelectAllAction(private val activity: FolderActivity) : Function0<Unit> {
    override fun invoke() {
        activity.adapter?.selectAll(true)
    }
}
