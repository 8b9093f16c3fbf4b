package app.vendors.location

import android.net.Uri
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon

/**
 * Sealed: an exhaustive when over these actions stops compiling when a subtype is added, so every
 * handler must list it.
 */
sealed interface WebViewAction {

    /**
     * Payload-free actions are objects, so each is one shared instance and compares by identity.
     */
    object SingletonActionA : WebViewAction

    object SingletonActionB : WebViewAction

    /**
     * Data classes compare by value, so two actions with equal fields are equal.
     */
    data class AddNavBarIconToToolBar(
        val icon: NavBarIcon,
        val action: Action,
        val badge: Int,
    ) : WebViewAction

    data class AlternativeBilling(val uri: Uri) : WebViewAction

    object SingletonActionE : WebViewAction

    object SingletonActionF : WebViewAction

    object SingletonActionG : WebViewAction

    object SingletonActionH : WebViewAction

    data class DisableClickPusher(val delay: Int) : WebViewAction

    /**
     * The script may be null, so handlers must check it before evaluating.
     */
    data class EvaluateJS(val javascript: String?) : WebViewAction

    object SingletonActionK : WebViewAction

    data class HandleBarsMode(
        val visibility: String,
        val lock: String,
    ) : WebViewAction

    object SingletonActionM : WebViewAction

    object SingletonActionN : WebViewAction

    data class LoadUrl(val url: String) : WebViewAction

    data class LoadUrlWithReferer(val url: String) : WebViewAction

    object SingletonActionQ : WebViewAction

    data class ManageBarsForGuestScreen(val enable: Boolean) : WebViewAction

    /**
     * Unlike LoadUrl, the URL here may be null.
     */
    data class ManageBarsForUrl(val url: String?) : WebViewAction

    data class ManageGeoPermission(val url: String) : WebViewAction

    data class OnPageStarted(val url: String) : WebViewAction

    data class OpenInCustomTabs(val uri: Uri) : WebViewAction

    data class OpenWithExternalActivity(val url: String) : WebViewAction

    object SingletonActionX : WebViewAction

    object SingletonActionY : WebViewAction

    data class SendIntentUri(val uri: Uri) : WebViewAction

    data class SendIntentUrl(val url: String) : WebViewAction

    object SingletonActionB0 : WebViewAction

    data class ShowConnectionError(
        val noInternet: Boolean,
        val trackingInfo: String,
    ) : WebViewAction

    data class ShowEventToast(val event: String) : WebViewAction

    object SingletonActionE0 : WebViewAction

    object SingletonActionF0 : WebViewAction

    data class StackBottomToPosition(val position: Float) : WebViewAction

    object SingletonActionH0 : WebViewAction

    object SingletonActionI0 : WebViewAction

    data class UpdateSpinner(val show: Boolean) : WebViewAction

    data class UpdateTitleAndBack(val title: String?) : WebViewAction

}
