package appinfo

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's own package information: whether the package manager knows it, and its version name.
 */
object AppInfo {
    fun isAvailable(context: Context): Boolean = packageInfo(context) != null

    fun getAppVersion(context: Context): String? = packageInfo(context)?.versionName

    private fun packageInfo(context: Context) = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
