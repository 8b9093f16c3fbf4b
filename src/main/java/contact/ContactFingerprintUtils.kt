package contact

import android.webkit.WebView
import app.session.SessionStore
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import flags.FeatureFlags

/**
 * Sends the vendor's contact request inside the tab's own web view (written from the gallery's
 * call): the web view opens the contact page and reports the user agent it sends it with.
 */
object ContactFingerprintUtils {

    fun sendContactWithFingerprintInsideSR(
        webView: WebView,
        contactUrl: String?,
        networkManager: NetworkManager,
        featureFlags: FeatureFlags,
        sessionStore: SessionStore,
        preferencesProvider: PreferencesProvider,
        onUserAgent: (String) -> Unit,
    ) {
        val url = contactUrl?.takeIf { it.isNotEmpty() } ?: return
        webView.loadUrl(url)
        onUserAgent(webView.settings.userAgentString)
    }
}
