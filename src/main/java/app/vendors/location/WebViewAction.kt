/*
 * Defines the closed set of commands a web-view screen can be given, such as loading URLs, running
 * JavaScript, showing progress or adjusting the toolbar and bars. Commands without arguments are
 * singleton objects, so each one has a single instance. Commands with arguments are data classes,
 * so two commands with equal fields are equal. Because the interface is sealed, a when over it can
 * cover every case without an else branch.
 */
package app.vendors.location

import android.net.Uri
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon

sealed interface WebViewAction {

    object CleanupBinding : WebViewAction

    object ClearHistory : WebViewAction

    /**
     * Bundles the icon, the action it triggers and a badge count; the code sets no range on the
     * badge.
     */
    data class AddNavBarIconToToolBar(
        val icon: NavBarIcon,
        val action: Action,
        val badge: Int,
    ) : WebViewAction

    data class AlternativeBilling(val uri: Uri) : WebViewAction

    object CollapsePanel : WebViewAction

    object FinishLogin : WebViewAction

    object GoBack : WebViewAction

    object HideBadge : WebViewAction

    data class DisableClickPusher(val delay: Int) : WebViewAction

    /**
     * The script may be null, and nothing here checks it.
     */
    data class EvaluateJS(val javascript: String?) : WebViewAction

    object HideProgress : WebViewAction

    /**
     * Visibility and lock are raw strings, and no allowed values are enforced here.
     */
    data class HandleBarsMode(
        val visibility: String,
        val lock: String,
    ) : WebViewAction

    object HideSplash : WebViewAction

    object HideToolbar : WebViewAction

    data class LoadUrl(val url: String) : WebViewAction

    data class LoadUrlWithReferer(val url: String) : WebViewAction

    object RefreshBars : WebViewAction

    data class ManageBarsForGuestScreen(val enable: Boolean) : WebViewAction

    /**
     * Unlike LoadUrl, this URL may be null.
     */
    data class ManageBarsForUrl(val url: String?) : WebViewAction

    data class ManageGeoPermission(val url: String) : WebViewAction

    data class OnPageStarted(val url: String) : WebViewAction

    data class OpenInCustomTabs(val uri: Uri) : WebViewAction

    data class OpenWithExternalActivity(val url: String) : WebViewAction

    object RequestLocation : WebViewAction

    object ResetBottomBar : WebViewAction

    data class SendIntentUri(val uri: Uri) : WebViewAction

    data class SendIntentUrl(val url: String) : WebViewAction

    object ScrollToTop : WebViewAction

    data class ShowConnectionError(
        val noInternet: Boolean,
        val trackingInfo: String,
    ) : WebViewAction

    data class ShowEventToast(val event: String) : WebViewAction

    object SetupNavigationClick : WebViewAction

    object ShowProgress : WebViewAction

    object Pause : WebViewAction

    data class StackBottomToPosition(val position: Float) : WebViewAction

    object UpdateBottomBar : WebViewAction

    object UpdateNavigationIcon : WebViewAction

    data class UpdateSpinner(val show: Boolean) : WebViewAction

    data class UpdateTitleAndBack(val title: String?) : WebViewAction

}
