/*
 * Wraps LoginWebViewDialog, passing every constructor dependency through to it and keeping only
 * the most recently built dialog. show() prepares the keyboard mode, builds a fresh dialog, sets
 * its cancel listener and displays it; dismiss() and isShowing() act on that stored dialog.
 */
package login.dialog

import android.content.DialogInterface
import app.domain.DomainConfig
import app.keyboard.SoftInputHandler
import app.webview2.UserAgentManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.urls.MoreMenuUrlsProvider
import user.UserProvider
import login3.LoginWebViewDialog
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.WebUrlHandler
import androidx.appcompat.app.AppCompatActivity

class LoginDialogImpl(
    val activity: AppCompatActivity,
    val endpointsConfig: DomainConfig,
    val networkManager: NetworkManager,
    val userProvider: UserProvider,
    val urlsProvider: MoreMenuUrlsProvider,
    val commonWebUtils: UserAgentManager,
    val webUtils: WebUrlHandler,
    val preferencesProvider: PreferencesProvider,
    val keyboardUtils: SoftInputHandler,
    val onTrackNative: ((String) -> Unit)?,
    val onShowPostSignupLayer: ((String) -> Unit)?,
    val javascriptProxyEventParser: JsEventDecoder
) : LoginDialog {

    /**
     * Null until the first show(); after that it holds the dialog from the latest call.
     */
    private var dialog: LoginWebViewDialog? = null

    override fun dismiss() {
        // Does nothing when show() has not been called yet.
        dialog?.dismiss()
    }

    override fun show(
        onUserHasLoggedListener: () -> Unit,
        onLoginDialogManuallyClosedListener: (() -> Unit)?,
        onCancelListener: DialogInterface.OnCancelListener?,
        openSignup: Boolean
    ) {
        // Puts the activity into adjust-resize mode before the dialog is built.
        keyboardUtils.setAdjustResize(activity)

        // Every call builds a new dialog, and the field then refers only to it.
        dialog = LoginWebViewDialog(activity, onUserHasLoggedListener, onLoginDialogManuallyClosedListener, openSignup, endpointsConfig, networkManager, userProvider, urlsProvider, commonWebUtils, webUtils, preferencesProvider, keyboardUtils, onTrackNative, onShowPostSignupLayer, javascriptProxyEventParser)
        // The listener is set before show(), so a cancel right after opening still reaches it.
        applyCancelListener(onCancelListener)
        dialog?.show()
    }

    override fun isShowing(): Boolean {
        // Gives false when no dialog has been built yet.
        return (dialog?.isShowing ?: false)
    }

    private fun applyCancelListener(onCancelListener: DialogInterface.OnCancelListener?) {
        dialog?.setOnCancelListener(onCancelListener)
    }
}
