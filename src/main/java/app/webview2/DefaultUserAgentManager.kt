/*
 * Builds and applies a WebView user-agent string that keeps the platform default as a prefix and
 * appends a ##-delimited block. The block holds the app version, OS release, customer user id,
 * stored geo id and connection type. refreshUserAgent sets the string, then passes whatever value
 * the WebView now holds to the callback. If building fails, the WebView's current string is set
 * again unchanged.
 */
package app.webview2

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.customerUserId
import com.bravatec.android.lib.preferences.providers.PreferencesProvider

class DefaultUserAgentManager(
    private val preferencesProvider: PreferencesProvider,
    private val onUpdateUserAgent: (String) -> Unit,
    private val geoPreferencesIdKey: String
) : UserAgentManager {

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun refreshUserAgent(webView: WebView, connectionType: String) {
        setUserAgent(webView, connectionType)
        webView.settings.userAgentString?.let(onUpdateUserAgent)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun setUserAgent(webView: WebView, connectionType: String) {
        // A WebView without a context keeps its current user agent.
        webView.context?.let {
            webView.settings.userAgentString = createUserAgent(it, webView, connectionType)
        }
    }

    override fun buildUserAgent(context: Context, prefix: String, connectionType: String): String {
        val version = context.appVersion
        val systemVersion = Build.VERSION.RELEASE
        val customerUserID = context.customerUserId
        val geoNameId = preferencesProvider.getString(key = geoPreferencesIdKey, defaultValue = "")
        var userAgentPrefix = prefix
        // Cutting at the first ## drops any block appended earlier, so rebuilding from such a
        // prefix doesn't stack blocks; e.g. "Mozilla/5.0##Android|1|...##" becomes "Mozilla/5.0".
        userAgentPrefix.indexOf("##")
            .takeIf { it > -1 }
            ?.let {
                userAgentPrefix = userAgentPrefix.substring(0, it)
            }
        // The field between the user id and the geo id is always empty.
        return "${userAgentPrefix}##Android|$version|$systemVersion|$customerUserID||$geoNameId|$connectionType##"
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun createUserAgent(
        context: Context,
        webview: WebView,
        connectionType: String
    ) = try {
        buildUserAgent(context, WebSettings.getDefaultUserAgent(context), connectionType)
    } catch (ex: Throwable) {
        ex.printStackTrace()
        webview.settings.userAgentString!!
    }
}
