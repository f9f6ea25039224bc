/*
 * Opens PhotoSelectActivity for a result, marked as a folder pick and carrying the activity's
 * current file type.
 */
package com.bravaza.cncjd.ksksowo.files

import android.content.Intent

class OpenPhotoSelectAction(private val activity: FolderActivity) : Function0<Unit> {
    override fun invoke() {
        // Request code 700 identifies this result when it comes back.
        activity.startActivityForResult(
            Intent(activity, PhotoSelectActivity::class.java)
                .putExtra("isFolder", true)
                .putExtra("file_type", activity.fileType), 700,
        )
    }
}
