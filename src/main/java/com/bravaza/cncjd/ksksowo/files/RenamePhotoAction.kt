/*
 * Renames a photo when invoked, then has the folder activity save its photo list.
 */
package com.bravaza.cncjd.ksksowo.files

import com.dpplw.cbjdje.adkkew.Photo

class RenamePhotoAction internal constructor(
    private val photo: Photo,
    private val name: String,
    private val folderActivity: FolderActivity
) : () -> Unit {
    override fun invoke() {
        photo.name = name
        folderActivity.savePhotoList()
    }
}
