package com.bravaza.cncjd.ksksowo.files

import android.content.Context

/** Opens a video of the vault in the system viewer, through the app's FileProvider. */
object VideoOpener {
    @JvmStatic
    fun open(context: Context, name: String?, path: String?) = openInViewer(context, name, path, "video/*")
}
