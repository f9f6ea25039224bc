package com.adkit.core.ext

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import lib.common.util.helper.ToastUtils

/** The storage access the app asks for: all-files access on Android 11 and later. */
fun storagePermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Whether every permission is held; all-files access counts through isExternalStorageManager. */
fun Context.hasPermissions(vararg permissions: String): Boolean = permissions.all {
    if (it == Manifest.permission.MANAGE_EXTERNAL_STORAGE) Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
    else ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Asks for the permissions, then runs onGranted once all are held. All-files access is granted in
 * the system's settings screen, whose return reaches onActivityResult(requestCode) instead.
 * deniedTip: a string shown when the user refuses; 0 shows none.
 */
fun FragmentActivity.requestPermissions(permissions: Array<String>, deniedTip: Int, requestCode: Int, onGranted: () -> Unit) {
    if (hasPermissions(*permissions)) return onGranted()
    if (Manifest.permission.MANAGE_EXTERNAL_STORAGE in permissions) {
        val settings = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName"))
        @Suppress("DEPRECATION")
        startActivityForResult(settings, requestCode)
        return
    }
    lateinit var launcher: ActivityResultLauncher<Array<String>>
    launcher = activityResultRegistry.register("permissions$requestCode", ActivityResultContracts.RequestMultiplePermissions()) {
        launcher.unregister()
        if (it.values.all { granted -> granted }) onGranted()
        else if (deniedTip != 0) ToastUtils.show(getString(deniedTip))
    }
    launcher.launch(permissions)
}
