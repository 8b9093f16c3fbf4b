/*
 * Reports whether Custom Tabs can be used by trying to bind to the Chrome package's Custom Tabs
 * service. getCustomTabsSupport turns the Boolean from isCustomTabsServiceAvailable into a
 * CustomTabsSupport value. The connection's callbacks do nothing, so the answer rests only on
 * whether the bind call succeeds.
 */
package app.customtabs

import android.content.ComponentName
import android.content.Context

import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

class CustomTabsChecker(
    private val context: Context
) {

    fun getCustomTabsSupport(): CustomTabsSupport {
        return if (isCustomTabsServiceAvailable()) {
            CustomTabsSupport.CustomTabs
        } else {
            // A refused or failed bind yields Unknown rather than a negative answer.
            CustomTabsSupport.Unknown
        }
    }

    fun isCustomTabsServiceAvailable(): Boolean {
        // Any exception thrown while binding is caught and reported as false, the same as a
        // refused bind, so callers get Unknown instead of a crash.
        return runCatching {
            CustomTabsClient.bindCustomTabsService(
                context,
                CHROME_PACKAGE,
                ChromeServiceConnection()
            )
        }.getOrDefault(false)
    }

    class ChromeServiceConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(componentName: ComponentName, customTabsClient: CustomTabsClient) {
            // Not needed
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Not needed
        }
    }

    companion object {
        private const val CHROME_PACKAGE = "com.android.chrome"
    }
}
