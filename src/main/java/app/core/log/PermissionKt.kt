/*
 * True only if every listed permission is granted; it stops at the first denied one, and an empty
 * array gives true.
 */
package app.core.log

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

fun hasAllPermissions(context: Context, permissionArr: Array<String>): Boolean {
    permissionArr.forEach {
        if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }

    return true
}
