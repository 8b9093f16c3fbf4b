/*
 * Shows one URL, taken from the launching intent under KEY_URL, in an in-app web view with a
 * toolbar and back, forward and refresh buttons. onCreate inflates the binding and wires the
 * toolbar, web view and buttons. setupWebView builds a TkwwWebViewConfig from the injected
 * providers and then loads the initial URL. From then on, web view callbacks drive the UI: title
 * and progress update the toolbar and progress bar, and history changes toggle the navigation
 * buttons and can close the screen. Link taps either stay in the web view or go to an external
 * app.
 */
package net.wellavik.planner.features.external.activities

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.TkwwWebViewConfig.Settings
import com.bravatec.android.lib.webview.TkwwWebViewConfig.WebChromeClient
import com.bravatec.android.lib.webview.TkwwWebViewConfig.WebViewClient
import com.bravatec.android.lib.webview.clients.askToShareGeolocation
import com.bravatec.android.lib.webview.extensions.loadUrl
import databinding.ExternalActivityBinding
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import resources.IconRes
import net.wellavik.launcher.R
import user.UserProvider
import app.webview2.UserAgentManager
import androidx.appcompat.app.AppCompatActivity

class ExternalActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate. Every listener and callback reads it, so none of them may run before
     * onCreate has finished.
     */
    lateinit var viewBinding: ExternalActivityBinding

    private val planner by inject<UserProvider>()
    /**
     * The provider is a function, so GpPlannerType can ask for the experiments string whenever it
     * needs it.
     */
    private val experiments by inject<() -> String>(named("experimentsProvider"))
    private val userAgentProvider by inject<UserAgentManager>()
    private val preferences by inject<PreferencesProvider>()
    private val networkManager by inject<NetworkManager>()

    /**
     * The language and country come from string resources and are set on the base context before
     * it is handed to super.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.common_defaults_lang)
        val country = base.getString(R.string.common_defaults_iso_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewBinding is only assigned after this apply block returns. Code called from bindViews
        // must therefore use the receiver binding, not viewBinding; the web callbacks arrive
        // later, by which point viewBinding is set.
        viewBinding = ExternalActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
            bindViews()
        }
    }

    fun ExternalActivityBinding.bindViews() {
        setupToolbar(toolbar)
        setupWebView(webView)
        back.setSafeOnClickListener(onSafeClick = ::goBackOnClick)
        forward.setSafeOnClickListener(onSafeClick = ::goForwardOnClick)
        refresh.setSafeOnClickListener(onSafeClick = ::reloadOnClick)
    }

    fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(IconRes.ic_close_white_24dp)

        toolbar.setNavigationOnClickListener(::onNavigationClick)
        // A tap on the toolbar itself, not its navigation icon, reloads the page with its history
        // cleared.
        toolbar.setOnClickListener(::reloadOnToolbarClick)
    }

    // region WebView

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(webView: TkwwWebView) {
        // This is null when the intent has no such extra. The config receives "" through orEmpty,
        // while loadUrl is given the nullable value.
        val initialUrl = intent?.extras?.getString(KEY_URL)
        webView.prepare(
            webViewConfig = createWebViewConfig(
                webView,
                initialUrl.orEmpty()
            )
        )

        webView.loadUrl(
            url = initialUrl,
            setUserAgent = ::trackPageLoad,
            onUpdateUserAgent = ::setUserAgentFromPage
        )
    }

    /**
     * connectionType is passed as a lambda, so each call reads the current network state. The user
     * agent in settings is built once, here.
     */
    fun createWebViewConfig(webView: TkwwWebView, initialUrl: String) = TkwwWebViewConfig(
        rootUrl = initialUrl,
        type = GpPlannerType(
            appVersionName = webView.context.appVersion,
            connectionType = { networkManager.connectionType },
            experiments = experiments,
            geoPreferencesId = ::getGeoPreferencesId
        ),
        settings = createWebViewSettings(webView),
        webViewClient = createViewClient(webView),
        webChromeClient = createChromeClient()
    )

    /**
     * Uses the platform's default user agent as the prefix, combined with the connection type at
     * creation time.
     */
    private fun createWebViewSettings(webView: TkwwWebView) = Settings(
        userAgent = userAgentProvider.buildUserAgent(
            context = webView.context,
            prefix = WebSettings.getDefaultUserAgent(webView.context),
            connectionType = networkManager.connectionType
        )
    )

    fun createViewClient(webView: TkwwWebView) = WebViewClient(
        onShouldOverride = { url, onDefault, onSuper ->
            shouldOverrideUrl(webView, url, onDefault, onSuper)
        },
        doUpdateVisitedHistory = { url, _ ->
            onPageUpdated(webView, url)
        }
    )

    fun createChromeClient() = WebChromeClient(
        onReceivedTitle = ::onTitleChanged,
        onProgressChanged = ::onProgressChanged,
        onGeolocationPermissionsShowPrompt = this::askToShareGeolocation
    )

    // region Listeners

    private fun onTitleChanged(title: String?) {
        // Null titles and titles containing the "#TITLE#" or "about:blank" markers are skipped, so
        // the toolbar keeps its previous title.
        if (title != null && !title.contains("#TITLE#") && !title.contains("about:blank")) {
            viewBinding.toolbar.title = title
        }
    }

    private fun onProgressChanged(progress: Int) {
        // For example, progress 40 counts as loading, so the bar is shown and refresh is disabled.
        // At 100 the bar is hidden and refresh is enabled again. Negative values also count as not
        // loading.
        val isLoading = (progress >= 0) && (progress < 100)

        viewBinding.apply {
            this.progress.progress = progress
            this.progress.visibleOrInvisible(isLoading)
            refresh.isEnabled = !isLoading
        }
    }

    private fun onPageUpdated(webView: TkwwWebView, url: String?) {
        viewBinding.back.isEnabled = webView.canGoBack()
        viewBinding.forward.isEnabled = webView.canGoForward()

        // The back and forward buttons are updated first. Then, any visited URL containing the
        // user-space string closes the activity. A null URL compares as false and keeps it open.
        if (url?.contains(getString(R.string.external_activity_user_space)) == true) {
            finish()
        }
    }

    // endregion

    // region Click listeners

    private fun goBackOnClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewBinding.webView.goBack()
    }

    private fun goForwardOnClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewBinding.webView.goForward()
    }

    private fun reloadOnClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewBinding.webView.reload()
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") v: View) {
        finish()
    }

    private fun reloadOnToolbarClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Here url is the web view's current URL. After the reload, the next history update will
        // see canGoBack() as false and disable the back button.
        with(viewBinding.webView) {
            // Clear browser history before reloading the current url
            clearHistory()
            loadUrl(
                url = url,
                setUserAgent = ::trackReloadedPage,
                onUpdateUserAgent = ::setUserAgentOnReload
            )
        }
    }

    // endregion

    // region WebView callbacks

    private fun shouldOverrideUrl(
        webView: TkwwWebView,
        url: String?,
        onDefault: (String) -> Boolean,
        onSuper: () -> Boolean
    ): Boolean {
        // Runs before every navigation decision, so a change in connection type reaches the user
        // agent for the next page.
        userAgentProvider.refreshUserAgent(webView, networkManager.connectionType)

        return if (url != null) {
            val uri = Uri.parse(url)
            val shouldOpenOnSameTab = URLUtil.isNetworkUrl(url) && uri?.host != MATTERPORT_HOST

            if (shouldOpenOnSameTab) {
                onDefault(url) // Open url on same tab
            } else {
                sendIntentUrl(url) // Open url in an external app
                // Returning true tells the web view this navigation was handled, so it does not
                // load the URL itself.
                true
            }
        } else {
            // A null URL is left to the web view client's own default handling.
            onSuper()
        }
    }

    // endregion

    private fun getGeoPreferencesId(): String {
        // Returns "" when the preference is absent or stored as null.
        return preferences.getString(
            key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
            defaultValue = ""
        ) ?: ""
    }

    /**
     * This is the hook loadUrl calls to set the user agent before the first load, using the
     * current connection type.
     */
    private fun trackPageLoad(webView: WebView) {
        userAgentProvider.setUserAgent(webView, networkManager.connectionType)
    }

    /**
     * Does the same as trackPageLoad, but for the toolbar-triggered reload.
     */
    private fun trackReloadedPage(webView: WebView) {
        userAgentProvider.setUserAgent(webView, networkManager.connectionType)
    }

    /**
     * Receives the user-agent content reported back through loadUrl and stores it on the injected
     * UserProvider.
     */
    private fun setUserAgentFromPage(content: String) {
        planner.setUserAgent(content)
    }

    private fun setUserAgentOnReload(content: String) {
        planner.setUserAgent(content)
    }

    companion object {

        /**
         * The escaped dollar makes the key the literal text ExternalActivity$Url. Callers must put
         * the URL under this exact key.
         */
        const val KEY_URL = "ExternalActivity\$Url"

        /**
         * Links to this host never load in the web view, even though they are network URLs.
         */
        private const val MATTERPORT_HOST = "my.matterport.com"
    }

    // endregion
}
