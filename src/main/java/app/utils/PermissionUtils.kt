/*
 * Context, Activity and Fragment extensions for checking permissions and exact-alarm access, and
 * for asking for permissions with an explanatory dialog. requestPermissionWithRationale either
 * shows the rationale dialog or requests the permissions directly with the given request code. By
 * default the dialog's confirm button passes the activity to RationaleHandler.onConfirm.
 */
package app.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.log.RationaleHandler
import com.bralerix.app.dialog.GeneralDialogFragment
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/**
 * Determine if exact alarm scheduling privilege is allowed in system settings
 */
fun Context.isExactAlarmAllowed(): Boolean {
    // Below API 31 exact alarms need no special grant, so the result is true. A missing
    // AlarmManager yields false.
    return Build.VERSION.SDK_INT < 31 ||
        (getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.canScheduleExactAlarms() == true
}

/**
 * 判断权限 [permission] 是否已经授权
 */
fun Context.hasPermission(permission: String): Boolean {
    // 低于 API 29 时后台定位权限视为已授权
    if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION && Build.VERSION.SDK_INT < 29) {
        // The background-location permission only exists from API 29, so older versions report it
        // as granted.
        return true
    }
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * 打开精确闹钟权限的系统设置界面
 */
@SuppressLint("InlinedApi")
fun Activity.openExactAlarmSettings() {
    // Any failure to start the settings screen, for example when no activity handles the intent,
    // is swallowed.
    try {
        startActivity(
            Intent().apply {
                action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                // The package: URI points the settings screen at this app's own entry.
                data = Uri.parse("package:$packageName")
            }
        )
    } catch (e: Exception) {
        // Do nothing
    }
}

/**
 * 请求权限 [permissions]，需要说明原因时弹出原因弹窗，否则直接申请
 * 只检查 [permissions] 中的第一个权限
 */
fun Fragment.requestPermissionWithRationale(
    message: String,
    permissions: Array<String>,
    requestCode: Int
) {
    // Only permissions[0] decides the branch, and an empty array throws here.
    if (shouldShowRequestPermissionRationale(permissions[0])) {
        // If the fragment is detached, activity is null and no dialog appears.
        activity?.showPermissionRationaleDialog(message)
    } else {
        requestPermissions(permissions, requestCode)
    }
}

/**
 * 弹出权限申请原因的弹窗，点击确定后执行 [onClick]
 * [onClick] 点击确定后的操作
 */
fun FragmentActivity.showPermissionRationaleDialog(
    message: String,
    onClick: () -> Unit = {
        RationaleHandler.onConfirm(this)
    }
) {
    GeneralDialogFragment
        .newBuilder(message)
        .positiveText(getString(android.R.string.ok))
        .positiveTextColor(R.color.font_create_positive_text_color)
        .onPositiveClick {
            onClick.invoke()
            true
        }
        .build()
        .showAllowingStateLoss(supportFragmentManager, "permission_rationale")
}
