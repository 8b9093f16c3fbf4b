/*
 * Wraps a Context to put plain text on the system clipboard, test whether a package is installed
 * and start a package's launch intent. The install test asks the PackageManager for the package's
 * info. isGuestsAppInstalled picks one of two package names from a country check and hands it to
 * isAppInstalled.
 */
package app.device.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager

class DeviceAppHelper(
    private val context: Context,
) {

    fun copyToClipboard(label: String, text: String) {
        context.getSystemService(Context.CLIPBOARD_SERVICE)
            .let {
                it as ClipboardManager
            }
            .let {
                val clip = ClipData.newPlainText(label, text)
                it.setPrimaryClip(clip)
            }
    }

    private fun isUnitedStates(country: String) = country.equals(other = "uS", ignoreCase = true)

    fun isAppInstalled(uri: String): Boolean {
        val pm = context.packageManager
        // A missing package surfaces as NameNotFoundException and becomes false; any other
        // exception from the lookup propagates to the caller.
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isGuestsAppInstalled(): Boolean {
        val uri = if (isUnitedStates("US")) {
            "com.weddingwire.guests"
        } else {
            "net.wellavik.android.wedshoots"
        }
        return isAppInstalled(uri)
    }

    fun openApp(appPackageName: String) {
        // Any exception while resolving or starting the launch intent is swallowed, so the caller
        // gets no signal that the launch failed.
        try {
            context.packageManager.getLaunchIntentForPackage(appPackageName)
                .let(context::startActivity)
        } catch (_: Exception) {
        }
    }
}
