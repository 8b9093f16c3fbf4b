/*
 * Shows a full-screen dialog holding a TkwwWebView that loads the URL given to newInstance and
 * forwards the page, error, request and Chrome events to an optional WebViewListener. newInstance
 * puts the URL into the fragment arguments and keeps the listener in a field. onCreateView then
 * inflates the binding, and onViewCreated prepares the web view with a config built from
 * Koin-injected services before loading the URL. JavaScript proxy events for the modal are mapped
 * by jsEventProcessor and branched on in handleJsEvent. The binding is held only from onCreateView
 * until onDestroyView.
 */
package app.webdialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.databinding.WebDialogBinding
import app.messages.viewmodel.MessagesViewState
import app.styles.DialogStyles
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import timber.log.Timber

class WebViewDialogFragment : DialogFragment(), InboxMessagesHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * callers go through ?.let.
     */
    private var binding: WebDialogBinding? = null

    /**
     * Kept only in memory on this instance, not in the arguments bundle; every dispatch method
     * treats a null listener as "do nothing" or a default result.
     */
    private var listener: WebViewListener? = null

    /**
     * Read on first access, which happens in setupWebView after newInstance has set the arguments;
     * a missing key gives null.
     */
    private val initialUrl by lazy {
        readInitialUrl()
    }

    private val settings: MessagesViewState by inject()

    /**
     * The named qualifier picks which Boolean binding Koin supplies; this value is what
     * isInboxEnabled reports.
     */
    private val nativeInboxBannerEnabled: Boolean by inject(named("isNativeInboxRecommendedVendorsBannerEnabled"))

    private val networkManager: NetworkManager by inject()

    private val preferencesProvider: PreferencesProvider by inject()

    private val geoPreferencesIdKey: String by inject(named("Vendors.geoPreferencesIdKey"))

    private val jsEventProcessor: JavascriptProxyEventMapper by inject()

    /**
     * Passed as a function rather than a string, so the config can ask for the current experiments
     * each time it needs them.
     */
    private val experimentsProvider: () -> String by inject(named("experimentsProvider"))

    interface DialogListener

    override fun isInboxEnabled(): Boolean = nativeInboxBannerEnabled

    override fun getViewModel() = settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds the dialog, so this has to run in
        // onCreate, before that happens.
        setStyle(STYLE_NORMAL, DialogStyles.FullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = WebDialogBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding was assigned in onCreateView just before this, so the let branch runs for
        // any view that this fragment inflated.
        binding?.let {
            setupWebView(it)
        }
        applyEdgeToEdgeInsets()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupWebView(binding: WebDialogBinding) {
        // prepare installs the clients and the JavaScript proxy before loadUrl, so callbacks and
        // events from the first page already reach this fragment.
        binding.webView.prepare(
            webViewConfig = createWebViewConfig(binding.webView),
            javascriptProxyConfig = TkwwJavascriptProxyConfig(
                JavascriptProxyEvent.GpPlanner.MODAL,
            ) { javascriptProxyEvent -> onJavascriptProxyEvent(javascriptProxyEvent) },
        )
        // With no URL argument, nothing is loaded and the config's rootUrl falls back to an empty
        // string.
        initialUrl?.let {
            binding.webView.loadUrl(it)
        }
    }

    private fun createWebViewConfig(webView: TkwwWebView): TkwwWebViewConfig {
        // connectionType and preferencesId are wrapped in lambdas, so they are read from the
        // network manager and preferences when the config uses them, not frozen when it is built.
        return TkwwWebViewConfig(
            rootUrl = initialUrl ?: "",
            type = GpPlannerType(
                appVersionName = webView.context.appVersion,
                connectionType = { connectionType },
                experiments = experimentsProvider,
                geoPreferencesId = { preferencesId },
            ),
            settings = TkwwWebViewConfig.Settings(
                builtInZoomControls = false,
                displayZoomControls = false,
            ),
            webViewClient = createWebViewClient(webView),
            webChromeClient = createWebChromeClient(webView),
        )
    }

    private fun createWebViewClient(webView: TkwwWebView): TkwwWebViewConfig.WebViewClient {
        return TkwwWebViewConfig.WebViewClient(
            onPageStarted = { url, favicon ->
                dispatchPageStarted(webView, url, favicon)
            },
            onShouldOverride = { url, _, _ ->
                dispatchShouldOverrideUrl(webView, url)
            },
            onPageFinished = { url ->
                dispatchPageFinished(webView, url)
            },
            onReceivedError = { url, code, description ->
                dispatchReceivedError(webView, code, description, url)
            },
            onReceivedSslError = { handler, error ->
                dispatchSslError(webView, handler, error)
            },
            onReceivedHttpError = { request, errorResponse ->
                dispatchHttpError(webView, request, errorResponse)
            },
            shouldInterceptRequest = { request, onRequestUrlNull ->
                dispatchInterceptRequest(webView, request, onRequestUrlNull)
            },
        )
    }

    private fun createWebChromeClient(webView: TkwwWebView): TkwwWebViewConfig.WebChromeClient {
        return TkwwWebViewConfig.WebChromeClient(
            onReceivedTitle = { title ->
                dispatchReceivedTitle(webView, title)
            },
            onProgressChanged = { progress ->
                dispatchProgressChanged(webView, progress)
            },
            onGeolocationPermissionsShowPrompt = { origin, callback ->
                handleGeolocationPrompt(origin, callback)
            },
        )
    }

    private fun handleGeolocationPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        // The listener contract needs non-null arguments, so a prompt that is missing either the
        // origin or the callback is dropped without answering.
        if (origin != null && callback != null) {
            listener?.onGeolocationPermissionsShowPrompt(origin, callback)
        }
    }

    private fun dispatchReceivedTitle(webView: TkwwWebView, title: String?) {
        listener?.onReceivedTitle(webView, title)
    }

    private fun dispatchProgressChanged(webView: TkwwWebView, progress: Int) {
        listener?.onProgressChanged(webView, progress)
    }

    private fun dispatchPageStarted(webView: TkwwWebView, url: String?, favicon: Bitmap?) {
        listener?.onPageStarted(webView, url, favicon)
    }

    private fun dispatchShouldOverrideUrl(webView: TkwwWebView, url: String?): Boolean {
        // With no listener attached, the result is false.
        return listener?.shouldOverrideUrl(webView, url) ?: false
    }

    private fun dispatchPageFinished(webView: TkwwWebView, url: String?) {
        listener?.onPageFinished(webView, url)
    }

    private fun dispatchReceivedError(
        webView: TkwwWebView,
        errorCode: Int?,
        description: String?,
        url: String?,
    ) {
        listener?.onReceivedError(webView, url, errorCode, description)
    }

    private fun dispatchSslError(
        webView: TkwwWebView,
        handler: SslErrorHandler?,
        error: SslError?,
    ) {
        listener?.onReceivedSslError(webView, handler, error)
    }

    private fun dispatchHttpError(
        webView: TkwwWebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?,
    ) {
        listener?.onReceivedHttpError(webView, request, errorResponse)
    }

    private fun dispatchInterceptRequest(
        webView: TkwwWebView,
        request: WebResourceRequest?,
        onRequestUrlNull: () -> WebResourceResponse?,
    ): WebResourceResponse? {
        // A listener that is absent or that returns null, such as the interface default, falls
        // through to the supplied onRequestUrlNull function. For example, with no listener, the
        // response is whatever onRequestUrlNull() returns.
        return listener?.shouldInterceptRequest(webView, request) ?: onRequestUrlNull()
    }

    private fun onJavascriptProxyEvent(event: JavascriptProxyEvent) {
        handleJsEvent(event)
    }

    private val connectionType: String
        get() = networkManager.connectionType

    private val preferencesIdKey: String
        get() = geoPreferencesIdKey

    /**
     * getString already defaults to an empty string, and orEmpty also turns a null result into an
     * empty string, so the config never gets a null geo preferences id.
     */
    private val preferencesId: String
        get() = preferencesProvider.getString(key = preferencesIdKey, defaultValue = "").orEmpty()

    private fun readInitialUrl(): String? {
        return arguments?.getString(INITIAL_URL)
    }

    private fun handleJsEvent(event: JavascriptProxyEvent) {
        // Raw proxy events are turned into modal events first. A page-closed event triggers
        // notifyInboxLoaded, a toast event goes to onJsEvent, and any other result is only logged
        // at debug level.
        when (val modalEvent = jsEventProcessor.toEvent(event)) {
            is JavascriptProxyModalEvent.PageClosed -> notifyInboxLoaded()
            is JavascriptProxyModalEvent.ShowToast -> onJsEvent(modalEvent)
            else -> {
                Timber.d("Unknown Modal JS event: $modalEvent")
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    companion object {
        private const val INITIAL_URL = "INITIAL_URL"

        /**
         * Builds the fragment for a URL. The URL travels in the arguments under INITIAL_URL, while
         * both listeners are handed to the instance directly.
         */
        fun newInstance(
            url: String,
            dialogFragmentListener: DialogListener? = null,
            webViewListener: WebViewListener? = null,
        ): WebViewDialogFragment {
            return newInstance(
                initialUrl = bundleOf(INITIAL_URL to url),
                dialogListener = dialogFragmentListener,
                webViewListener = webViewListener,
            )
        }

        private fun newInstance(
            initialUrl: Bundle,
            dialogListener: DialogListener?,
            webViewListener: WebViewListener?,
        ): WebViewDialogFragment {
            // The arguments are set before any lifecycle call, which is what lets the lazy
            // initialUrl find the URL later.
            return WebViewDialogFragment().apply {
                arguments = initialUrl
                attachDialogListener(dialogListener)
                attachWebViewListener(webViewListener)
            }
        }
    }

    private fun attachDialogListener(dialogListener: DialogListener?) {
        // The dialog listener is not stored.
    }

    private fun attachWebViewListener(webViewListener: WebViewListener?) {
        listener = webViewListener
    }
}
