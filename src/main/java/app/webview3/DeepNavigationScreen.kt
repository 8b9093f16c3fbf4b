/*
 * A deep-screen contract whose toolbar and back-navigation members default to no-ops, so
 * implementers supply only the host activity and deep screen handler.
 */
package app.webview3

import android.app.Activity
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import webview.WebViewController

interface DeepNavigationScreen : DeepScreen {
    fun setToolbarVisible(show: Boolean) {}
    fun canGoBack(): Boolean = false
    fun goBack(): Boolean = false
    fun getHostActivity(): Activity?
    fun getDeepScreenHandler(): WebViewController?
}
