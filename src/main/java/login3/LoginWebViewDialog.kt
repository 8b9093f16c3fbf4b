/*
 * Hosts a web login or signup page in a dialog and connects it to a LoginPresenter. The
 * constructor inflates the layout, builds the presenter on the activity's lifecycle scope,
 * installs the presenter's key listener, then configures and loads the WebView. Page navigation,
 * errors and titles go to the presenter's URL loading delegate. JavaScript proxy events are
 * decoded and sent to presenter actions or to the optional tracking and post-signup callbacks. The
 * presenter drives the dialog back through the LoginView2 overrides, and a WebViewHeightAdjuster
 * exists only between onStart and onStop.
 */
package login3

import android.app.Dialog
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadFontFromAssets
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.clients.askToShareGeolocation
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import viewmodel.BaseViewModel
import databinding.LoginWebViewBinding
import app.domain.DomainConfig
import javascriptproxy.events.AppFacebookLogin
import javascriptproxy.events.FacebookLoginWithCallbackEvent
import javascriptproxy.events.GoogleLogin
import javascriptproxy.events.GoogleLoginWithCallback
import javascriptproxy.events.OnVerificaComSessionResult
import javascriptproxy.events.ShowPostSignupLayer
import javascriptproxy.events.TrackNative
import app.keyboard.SoftInputHandler
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.launcher.utils.WebViewHeightAdjuster
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import app.urls.MoreMenuUrlsProvider
import user.UserProvider
import res.DrawableIds
import res.Styles
import res.ViewIds
import app.webview2.UserAgentManager
import app.webview2.WebViewEventListener
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

public class LoginWebViewDialog(
    override val activity: AppCompatActivity,
    onUserHasLoggedListener: () -> Unit,
    onLoginDialogManuallyClosedListener: (() -> Unit)?,
    openSignup: Boolean,
    private val endpointsConfig: DomainConfig,
    private val networkManager: NetworkManager,
    private val userProvider: UserProvider,
    urlsProvider: MoreMenuUrlsProvider,
    private val commonWebUtils: UserAgentManager,
    webUtils: WebUrlHandler,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: SoftInputHandler,
    private val onTrackNative: ((String) -> Unit)?,
    private val onShowPostSignupLayer: ((String) -> Unit)?,
    private val javascriptProxyEventParser: JsEventDecoder,
) : Dialog(
    activity,
    Styles.loginDialog
),
    LoginView2,
    WebViewHeightAdjuster.HeightManager,
    BaseViewModel,
    KoinComponent {

    /**
     * Created in onStart and released and cleared in onStop, so it is null whenever the dialog is
     * stopped, and every use goes through a safe call.
     */
    private var lifecycleHelper: WebViewHeightAdjuster? = null

    // Guards against notifying the presenter of a login more than once
    private var signupTriggered = false

    /**
     * Resolved lazily through Koin by the "experimentsProvider" qualifier. GpPlannerType is handed
     * the function itself, not its result, so the experiments text can be read each time it is
     * needed.
     */
    private val experimentsProvider: () -> String by inject(named("experimentsProvider"))

    /**
     * Answers the height adjuster from the action bar flag: showNoNetworkState turns it off and
     * showPageLoaded turns it back on.
     */
    override fun isAdjustable(): Boolean = actionBarShown

    /**
     * Uses the Dialog's layoutInflater and is initialized before the init block, which relies on
     * it for setContentView.
     */
    private val binding = LoginWebViewBinding.inflate(layoutInflater)

    private var actionBarShown = true

    /**
     * openSignup picks the first page, and the same URL also becomes the rootUrl of the WebView
     * config.
     */
    private val initialUrl: String = if (openSignup) {
        endpointsConfig.signupUrl
    } else {
        endpointsConfig.loginUrl
    }

    /**
     * Assigned in the init block and typed as LoginListeners; the key listener setup casts it to
     * LoginPresenter to reach getOnKeyListener.
     */
    private val presenter: LoginListeners

    /**
     * Order matters: the presenter must exist before setupWebView, because createWebViewConfig
     * asks it for the URL loading delegate. setActionBarShown runs before onStart, while
     * lifecycleHelper is still null, so it only sets the flag.
     */
    init {
        setContentView(binding.root)
        setCancelable(true)
        presenter = LoginPresenter(
            coroutineScope = activity.lifecycleScope,
            view = this,
            endpointsConfig = endpointsConfig,
            urlsProvider = urlsProvider,
            webUtils = webUtils,
            networkManager = networkManager,
            onUserHasLoggedListener = onUserHasLoggedListener,
            onLoginDialogManuallyClosedListener = onLoginDialogManuallyClosedListener,
        )
        // Key events on the dialog, such as back presses, are decided by the presenter rather than
        // by the default Dialog handling.
        setOnKeyListener((presenter as LoginPresenter).getOnKeyListener())
        setupWebView()
        setActionBarShown(actionBarShown = true)
        applyEdgeToEdgeInsets(binding.root)
    }

    fun setupWebView() {
        setupToolbar()
        binding.webView.prepareWebView()
        binding.connectionError.bind(this, activity)
    }

    /**
     * Declared as an extension so that `this` is the web view being set up. The JavaScript proxy
     * is registered with the LOGIN type before the first URL loads, so events from the initial
     * page reach handleJavascriptProxyEvent.
     */
    fun TkwwWebView.prepareWebView() {
        val webViewConfig = createWebViewConfig(baseWebView = this)
        prepare(
            webViewConfig,
            TkwwJavascriptProxyConfig(
                type = JavascriptProxyEvent.GpPlanner.LOGIN,
                jsListener = { event -> handleJavascriptProxyEvent(event) },
            )
        )
        // The first lambda applies a user agent for the current connection type to the web view.
        // The second receives a user agent string and stores it through setUserAgent4.
        loadUrl(
            initialUrl,
            { webView ->
                commonWebUtils.setUserAgent(webView, networkManager.connectionType)
            },
            { userAgent ->
                setUserAgent4(userAgent)
            }
        )
    }

    fun setupToolbar() {
        // Only the close item is consumed and returns true; any other item returns false. The
        // manual-close callback is nullable, so with none supplied only cancel() runs.
        binding.toolbar.setSafeOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == ViewIds.close) {
                presenter.getOnLoginDialogClosed()?.invoke()
                cancel()
                true
            } else {
                false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new adjuster is built on every start, with this dialog as its HeightManager and the
        // soft input handler.
        lifecycleHelper = WebViewHeightAdjuster(this, keyboardUtils)
    }

    override fun onStop() {
        // Released before super.onStop and then set to null, so a later setActionBarShown does not
        // call updateHeight on a released helper.
        lifecycleHelper?.let {
            it.release()
            lifecycleHelper = null
        }
        super.onStop()
    }

    /**
     * The web view client and the chrome client both report to the same presenter delegate.
     */
    fun createWebViewConfig(baseWebView: TkwwWebView) = TkwwWebViewConfig(
        rootUrl = initialUrl,
        type = createPlannerTypeConfig(baseWebView),
        settings = createSettings(baseWebView),
        webViewClient = createWebViewClient(
            baseWebView = baseWebView,
            webViewEventListener = presenter.getUrlLoadingDelegate()
        ),
        webChromeClient = createWebChromeClient(
            baseWebView = baseWebView,
            webViewEventListener = presenter.getUrlLoadingDelegate()
        )
    )

    /**
     * connectionType and geoPreferencesId are lambdas, so they are read whenever the planner type
     * asks for them. The preference falls back to an empty string when it is missing or null.
     */
    private fun createPlannerTypeConfig(baseWebView: TkwwWebView) = GpPlannerType(
        appVersionName = baseWebView.context.appVersion,
        connectionType = { networkManager.connectionType },
        experiments = experimentsProvider,
        geoPreferencesId = {
            preferencesProvider.getString(
                key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                defaultValue = ""
            ) ?: ""
        }
    )

    /**
     * The user agent is built once here, using the platform default agent as prefix plus the
     * connection type at that moment. Later loads and overrides update it through setUserAgent and
     * refreshUserAgent.
     */
    fun createSettings(baseWebView: TkwwWebView) = TkwwWebViewConfig.Settings(
        userAgent = commonWebUtils.buildUserAgent(
            context = baseWebView.context,
            prefix = WebSettings.getDefaultUserAgent(baseWebView.context),
            connectionType = networkManager.connectionType
        ),
        isJavaScriptEnabled = true,
        isDomStorageEnabled = true
    )

    fun createWebViewClient(
        baseWebView: TkwwWebView,
        webViewEventListener: WebViewEventListener
    ): TkwwWebViewConfig.WebViewClient {
        // Before each override decision, onShouldOverride refreshes the user agent for the current
        // connection type. Both error callbacks ignore their arguments and report baseWebView.url,
        // which is the page's current address rather than the failing request's.
        return TkwwWebViewConfig.WebViewClient(
            onPageStarted = { url, favicon ->
                webViewEventListener.onPageStarted(baseWebView, url, favicon)
            },
            onShouldOverride = { url, _, _ ->
                commonWebUtils.refreshUserAgent(
                    baseWebView,
                    networkManager.connectionType
                )
                webViewEventListener.shouldOverrideUrlLoading(baseWebView, url)
            },
            onPageFinished = { url ->
                webViewEventListener.onPageFinished(baseWebView, url)
            },
            onReceivedError = { _, _, _ ->
                webViewEventListener.onReceivedError(baseWebView, baseWebView.url)
            },
            onReceivedHttpError = { _, _ ->
                webViewEventListener.onReceivedError(baseWebView, baseWebView.url)
            },
            shouldInterceptRequest = { request, onRequestUrlNull ->
                val url = request?.url.toString()
                // Font files are served from the app's bundled assets
                if (request != null && url.contains("/assets/fonts/")) {
                    // When request is null, url becomes the text "null", and the separate null
                    // check keeps that case on the fallback path.
                    request.url.loadFontFromAssets(baseWebView.context)
                } else {
                    // Any request that is not a bundled font, including a null one, gets whatever
                    // onRequestUrlNull returns.
                    onRequestUrlNull.invoke()
                }
            }
        )
    }

    fun createWebChromeClient(
        baseWebView: TkwwWebView,
        webViewEventListener: WebViewEventListener
    ): TkwwWebViewConfig.WebChromeClient {
        // Geolocation prompts from the page are passed to the activity together with the
        // requesting origin and its callback.
        return TkwwWebViewConfig.WebChromeClient(
            onReceivedTitle = { title ->
                webViewEventListener.onReceivedTitle(baseWebView, title)
            },
            onGeolocationPermissionsShowPrompt = { origin, callback ->
                activity.askToShareGeolocation(origin, callback)
            }
        )
    }

    override fun onLoadStarted() {
        // The page's answer arrives as an OnVerificaComSessionResult event in handleJavascriptProxyEvent.
        binding.webView.evaluateJavascript("androidAppUsersProxy.onVerificaComSessionResult(verificaComSession());")
    }

    override fun evaluateScript(script: String) {
        binding.webView.evaluateJavascript(script)
    }

    fun handleJavascriptProxyEvent(javascriptProxyEvent: JavascriptProxyEvent) {
        // Each decoded event is dispatched by its type. Any event not listed is only logged at
        // debug level, so it has no effect.
        when (val parsed = javascriptProxyEventParser.decode(javascriptProxyEvent)) {
            is ShowPostSignupLayer -> onShowPostSignupLayer?.invoke(parsed.name)
            is OnVerificaComSessionResult -> {
                // The value is compared as text, so only exactly "true" counts. The flag is never
                // reset, so later "true" results in this dialog are ignored.
                if (parsed.value == "true" && !signupTriggered) {
                    signupTriggered = true
                    presenter.getOnUserLogged().invoke()
                }
            }
            is AppFacebookLogin -> presenter.getFacebookLoginAction().invoke()
            is FacebookLoginWithCallbackEvent -> presenter.getFacebookCallbackAction().invoke(parsed.extraParams)
            is GoogleLogin -> presenter.getGoogleLoginAction().invoke()
            is GoogleLoginWithCallback -> presenter.getGoogleCallbackAction().invoke(parsed.extraParams)
            is TrackNative -> parsed.action?.let { trackingData -> onTrackNative?.invoke(trackingData) }
            else -> Timber.d("Unknown event: $parsed")
        }
    }

    override fun setTitle(title: String?) {
        // A title is dropped when it is null, empty, still holds "#TITLE#", or contains the base
        // URL or "about:blank". In that case the toolbar keeps its previous title; for example,
        // "about:blank" leaves the old text in place.
        if (!title.isNullOrEmpty() && !title.contains("#TITLE#") &&
            !title.contains(endpointsConfig.baseUrl) && !title.contains("about:blank")
        ) {
            binding.toolbar.title = title
        }
    }

    override fun setLoadingVisible(show: Boolean) {
        if (show) {
            showLoadingView()
        } else {
            hideLoadingView()
        }
    }

    /**
     * The params are assigned back to the view because setting layoutParams requests a new layout,
     * so the new height takes effect.
     */
    override fun setHeight(height: Int) {
        val layoutParams = binding.webView.layoutParams
        layoutParams.height = height
        binding.webView.layoutParams = layoutParams
    }

    /**
     * Reloads the web view's current URL with the same user agent steps as the first load.
     */
    override fun onRetry() {
        binding.webView.loadUrl(
            binding.webView.url,
            { webView ->
                commonWebUtils.setUserAgent(webView, networkManager.connectionType)
            },
            { userAgent ->
                setUserAgent4(userAgent)
            }
        )
    }

    /**
     * Despite its name, this shows the connection error view, not loadingView. It builds the
     * message from the "LoginWebView" label and the current URL.
     */
    override fun showLoading() {
        val errorMessage = DonutWorryTrackingFormatter().formatWebViewErrorMessage(
            true,
            "LoginWebView",
            binding.webView.url,
            -111,
            ""
        )
        val connectionError = binding.connectionError
        try {
            connectionError.showError(true, errorMessage)
        } catch (e: IllegalAccessException) {
            connectionError.showError(true, errorMessage)
        }
    }

    /**
     * Stores the flag, then asks the adjuster to recompute the height only if it is attached, that
     * is, between onStart and onStop.
     */
    fun setActionBarShown(actionBarShown: Boolean) {
        this.actionBarShown = actionBarShown
        lifecycleHelper?.updateHeight()
    }

    /**
     * Hides the app bar and clears the flag, so isAdjustable returns false while the no-network
     * state is shown.
     */
    override fun showNoNetworkState() {
        setActionBarShown(false)
        binding.appBarLayout.gone()
    }

    override fun showPageLoaded() {
        setActionBarShown(true)
        binding.appBarLayout.visible()
    }

    /**
     * Both canGoBack and goBack use the web view's own page history.
     */
    override fun canGoBack(): Boolean = binding.webView.canGoBack()

    override fun goBack() {
        binding.webView.goBack()
    }

    /**
     * Finishes the host activity itself, not only this dialog.
     */
    override fun finishActivity() {
        activity.finish()
    }

    fun showLoadingView() {
        binding.loadingView.visible()
    }

    fun hideLoadingView() {
        binding.loadingView.gone()
    }

    /**
     * Adds a back icon that steps back through web history; hideLoading removes it again.
     */
    fun setNavigationIcon() {
        with(binding.toolbar) {
            setNavigationIcon(DrawableIds.back)
            setNavigationOnClickListener {
                binding.webView.goBack()
            }
        }
    }

    /**
     * Only clears the toolbar navigation icon. loadingView is hidden through
     * setLoadingVisible(false) instead.
     */
    override fun hideLoading() {
        binding.toolbar.navigationIcon = null
    }

    /**
     * Hides the connection error view once a load finishes.
     */
    override fun onLoadFinished() {
        binding.connectionError.hide()
    }

    /**
     * Applies the same user agent steps as the initial load and onRetry.
     */
    override fun loadUrl(url: String) {
        binding.webView.loadUrl(
            url,
            { webView ->
                commonWebUtils.setUserAgent(webView, networkManager.connectionType)
            },
            { userAgent ->
                setUserAgent4(userAgent)
            }
        )
    }

    /**
     * Stores the given user agent string in userProvider.
     */
    private fun setUserAgent4(userAgent: String) {
        userProvider.setUserAgent(userAgent)
    }
}
