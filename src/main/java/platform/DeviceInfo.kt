package platform

import android.content.Context
import android.os.Build

/** What the engine tells the respondent API about this device. */
class DeviceInfo(val platform: String, val osVersion: String, val appPackage: String) {
    companion object {
        @JvmStatic
        fun create(context: Context) = DeviceInfo("android", Build.VERSION.RELEASE ?: "", context.packageName)
    }
}
