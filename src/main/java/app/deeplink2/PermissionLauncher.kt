package app.deeplink2

import android.app.Activity
import android.content.Context
import android.content.Intent
import net.wellavik.launcher.views.activities.PermissionActivity

/**
 * Launches the [PermissionActivity] from a given context.
 */
class PermissionLauncher {

    /**
     * Starts the [PermissionActivity] for a result using the provided context and request code.
     * If the context is not an [Activity], a [RuntimeException] is thrown.
     *
     * @param context The context from which the activity will be launched. Must be an [Activity].
     * @param requestCode The request code used to identify the result of the activity.
     */
    fun startPermissionActivity(context: Context, requestCode: Int) {
        // Only an Activity has startActivityForResult, so any other Context is rejected before the
        // Intent is built.
        if (context !is Activity) {
            throw RuntimeException("Context should be a fragment or activity to open the permission view")
        }
        val intent = Intent(context, PermissionActivity::class.java)
        // The result returns with requestCode to this Activity.
        context.startActivityForResult(intent, requestCode)
    }
}
