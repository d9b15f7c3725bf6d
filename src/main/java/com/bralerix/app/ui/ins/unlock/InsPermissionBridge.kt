package com.bralerix.app.ui.ins.unlock

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Asks for what saving pictures to the photos needs before a save: nothing from Android 10 on,
 * the storage write permission before. Create it while the activity is being created.
 */
class InsPermissionBridge(private val activity: ComponentActivity) {

    private var onGranted: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null
    private var onDownloadFailed: (() -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) onGranted?.invoke() else deny()
    }

    fun setOnGranted(action: () -> Unit) {
        onGranted = action
    }

    fun setOnPermissionGranted(action: () -> Unit) = setOnGranted(action)

    fun setOnDenied(action: () -> Unit) {
        onDenied = action
    }

    /** Told too when the permission is refused, since the save cannot happen. */
    fun setOnDownloadFailed(action: () -> Unit) {
        onDownloadFailed = action
    }

    fun requestPermission() {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted?.invoke()
        } else {
            launcher.launch(permission)
        }
    }

    fun request() = requestPermission()

    private fun deny() {
        onDenied?.invoke()
        onDownloadFailed?.invoke()
    }
}
