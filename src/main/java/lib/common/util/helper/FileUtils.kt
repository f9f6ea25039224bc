package lib.common.util.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import java.io.File

/** Files of the vault: copies into the app's own storage and back out to the phone's albums. */
object FileUtils {
    /** A new file for [name] in the app's private "vault" folder (files/vault, shared by the FileProvider). */
    @JvmStatic
    fun createTargetFile(context: Context, name: String): File {
        val dir = File(context.filesDir, "vault").apply { mkdirs() }
        val file = File(dir, name)
        return if (file.exists()) File(dir, "${System.currentTimeMillis()}_$name") else file
    }

    @JvmStatic
    fun copyFile(from: String, to: String) {
        File(from).copyTo(File(to), overwrite = true)
    }

    /** Copies a picture into the phone's Pictures folder and returns the copy's path. */
    @JvmStatic
    fun copyToPictures(path: String, context: Context): String = copyToPublic(path, Environment.DIRECTORY_PICTURES)

    /** Copies a video into the phone's Movies folder and tells the media scanner about it. */
    @JvmStatic
    fun saveVideoToAlbum(context: Context, path: String) {
        val saved = copyToPublic(path, Environment.DIRECTORY_MOVIES)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(saved))))
    }

    @JvmStatic
    fun getPath(file: File): String = file.absolutePath

    @JvmStatic
    fun toFile(path: String): File = File(path)

    private fun copyToPublic(path: String, type: String): String {
        val dir = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }
        val target = File(dir, File(path).name)
        copyFile(path, target.absolutePath)
        return target.absolutePath
    }
}
