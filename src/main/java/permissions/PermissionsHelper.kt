package permissions

import android.app.Activity
import android.os.Build
import com.bravatec.android.lib.android.extensions.checkPermissionsResult

/**
 * The result of a permission request that a page asked for: true when it failed (a permission
 * was denied), as the main screen's result handling reads it.
 */
class PermissionsHelper(private val activity: Activity) {
    fun handlePermissionResult(activity: Activity, grantResults: IntArray): Boolean =
        grantResults.checkPermissionsResult()

    fun handlePermissionResult(activity: Activity, pendingRequest: Any?, grantResults: IntArray): Boolean =
        grantResults.checkPermissionsResult()
}

/** Posting notifications needs a runtime permission from Android 13 on. */
fun isNotificationPermissionRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
