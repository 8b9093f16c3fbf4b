/*
 * Shows an embedded video in a web view by loading an HTML asset template with the fragment's
 * embedded code put in place of a placeholder. Before loading, the web view is prepared with a
 * config built from the settings, web view client and chrome client factories below. Link
 * navigation is taken over: non-network URLs go out through sendIntentUrl, and network URLs start
 * the injected external activity intent. The binding exists only between onCreateView and
 * onDestroyView. Pause and resume are forwarded to the web view from the lifecycle and from
 * visibility hints.
 */
package app.media2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.webview2.UserAgentManager
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.readAsset
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.clients.askToShareGeolocation
import databinding.WebViewBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class WebViewFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no view
     * reference after its view is destroyed.
     */
    var binding: WebViewBinding? = null

    private val networkManager: NetworkManager by inject()

    private val webViewHelper: UserAgentManager by inject()

    private val experimentsProvider: () -> String? by inject(named("experimentsProvider"))

    private val preferencesProvider: PreferencesProvider by inject()

    /**
     * Read from the arguments on every access, so it is null if the fragment was created without
     * Factory or with a null code.
     */
    private val embeddedCode: String? get() = arguments?.getString("embeddedCode")

    /**
     * the externalActivity will receive an extra intent with the url
     */
    val externalActivityIntent: Intent by inject(named("externalActivityIntent"))
    /**
     * Extra key under which launchExternalActivity stores the clicked URL on the injected intent.
     */
    val externalActivityIntentExtraUrl: String by inject(named("externalActivityIntentExtraUrl"))

    companion object Factory {
        // Keeps the code in the arguments bundle, which is restored when the fragment is
        // recreated.
        fun create(embeddedCode: String?) = WebViewFragment().apply {
            arguments = bundleOf("embeddedCode" to embeddedCode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WebViewBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onCreateView has already set binding by the time this runs.
        binding?.apply {
            setupWebView(this)
        }
    }

    private fun loadEmbeddedVideo(webView: TkwwWebView) {
        // The web view gets its config before any content is loaded.
        webView.prepare(createWebViewConfig(webView))

        webView.context?.let {
            // Nothing is loaded if the context is null or the asset can't be read.
            it.readAsset("raw/html/embedded_video.html")?.let {
                val contentHtml = if (embeddedCode != null) {
                    // Replaces every occurrence of the literal text EmbeddedVideo$Iframe; the
                    // backslash stops Kotlin from reading it as a string template. With no
                    // embedded code, the template is loaded unchanged.
                    it.replace("EmbeddedVideo\$Iframe", embeddedCode!!)
                } else {
                    it
                }
                webView.loadData(contentHtml, "text/html", "UTF-8")
            }
        }
    }

    private fun setupWebView(binding: WebViewBinding) {
        with(binding) {
            loadEmbeddedVideo(webView)
        }
    }

    /**
     * rootUrl becomes an empty string when there is no embedded code. The lambdas read connection
     * type, experiments and geo preferences id each time they are called, turning nulls into empty
     * strings.
     */
    fun createWebViewConfig(webView: TkwwWebView) = TkwwWebViewConfig(
        rootUrl = embeddedCode ?: "",
        type = GpPlannerType(
            appVersionName = webView.context.appVersion,
            connectionType = { networkManager.connectionType },
            experiments = { experimentsProvider().orEmpty() },
            geoPreferencesId = {
                preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "") ?: ""
            }
        ),
        settings = createSettings(webView),
        webViewClient = createWebViewClient(webView),
        webChromeClient = createWebChromeClient(webView)
    )

    /**
     * The user agent starts from the platform default user agent, with the current connection type
     * added by buildUserAgent.
     */
    fun createSettings(webView: TkwwWebView) =
        TkwwWebViewConfig.Settings(
            userAgent = webViewHelper
                .buildUserAgent(
                    context = webView.context,
                    prefix = WebSettings.getDefaultUserAgent(webView.context),
                    connectionType = networkManager.connectionType
                ),
            onUserAgentChanged = { userAgent ->
                webViewHelper.refreshUserAgent(webView, networkManager.connectionType)
            },
            supportMultipleWindows = false,
            mediaPlaybackRequiresUserGesture = false
        )

    /**
     * Every override check refreshes the user agent first. A non-null URL goes to handleUrl, which
     * returns true, so the || short-circuits. A null URL falls back to superOverride.
     */
    fun createWebViewClient(webView: TkwwWebView) =
        TkwwWebViewConfig.WebViewClient(
            onShouldOverride = {
                url, defaultOverride, superOverride ->
                webViewHelper.refreshUserAgent(webView, networkManager.connectionType)
                url?.let {
                    (handleUrl(it) || defaultOverride(url))
                } ?: superOverride()
            }
        )

    /**
     * URLUtil.isNetworkUrl accepts http and https; a URL like tel:123 goes to sendIntentUrl
     * instead. Returns true even when the context is null and nothing is launched.
     */
    fun handleUrl(url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url)) {
            context?.sendIntentUrl(url)
        } else {
            launchExternalActivity(url)
        }
        return true
    }

    fun launchExternalActivity(url: String) {
        context?.apply {
            // putExtra writes the URL onto the injected intent object itself before it is started.
            val externalActivity = externalActivityIntent.also {
                it.putExtra(externalActivityIntentExtraUrl, url)
            }
            startActivity(externalActivity)
        }
    }

    fun createWebChromeClient(webView: TkwwWebView) =
        TkwwWebViewConfig.WebChromeClient(

            onGeolocationPermissionsShowPrompt = { origin, callback ->
                requireContext().askToShareGeolocation(origin, callback)
            }
        )

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards only while the fragment is visible: resume when shown to the user, pause
        // otherwise.
        binding?.webView?.takeIf { isVisible }?.apply {
            if (isVisibleToUser) onResume() else onPause()
        }
    }
}
