/*
 * Shows a chat web page inside a dialog and connects the page's JavaScript events to the rest of
 * the app. The init block inflates the layout, sets up the web view with a config built by
 * createWebViewConfig, createSettings and createWebViewClient, and loads the chat URL. Events
 * posted by the page pass through handleProxyEvent, which decodes them and hands them to the
 * conversation view, widget state, user state or tracking callback. Showing, hiding, cancelling
 * and dismissing the dialog each switch the activity's soft input mode. The height adjuster exists
 * only between onStart and onStop.
 */
package app.chat2

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import app.base.ChatWidgetState
import app.chat.view.ConversationView
import app.domain.DomainConfig
import app.keyboard.SoftInputHandler
import app.webview2.UserAgentManager
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import javascriptproxy.events.AppClosePusher
import javascriptproxy.events.AppDeactivatePusher
import javascriptproxy.events.AppHideAndClosePusher
import javascriptproxy.events.AppInitPusher
import javascriptproxy.events.AppMinimizePusher
import javascriptproxy.events.AppRunJavascriptPusher
import javascriptproxy.events.TrackNative
import javascriptproxy.events.AppTriggerPusher
import javascriptproxy.events.ChatbotCanBeShownFromBackend
import javascriptproxy.events.IsLogged
import org.koin.core.qualifier.named
import timber.log.Timber
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.WebViewHeightAdjuster
import user.UserProvider
import user.state.UserStateManager
import launcherresources.LayoutIds
import launcherresources.Styles
import launcherresources.ViewIds

/**
 * Most collaborators come in through the constructor, and three more are injected through Koin
 * below; when onTrackNative is null, TrackNative events have no effect.
 */
class ChatDialog(
    private val activityContext: Context,
    private val endpointsConfig: DomainConfig,
    private val userProvider: UserProvider,
    private val chatManager: ConversationView,
    private val userStateManager: UserStateManager,
    private val commonWebUtils: UserAgentManager,
    private val preferencesProvider: PreferencesProvider,
    private val keyboardUtils: SoftInputHandler,
    private val onNewLink: (String) -> Unit,
    private val onTrackNative: ((String) -> Unit)?,
    private val javascriptProxyEventParser: JsEventDecoder,
) : Dialog(activityContext, Styles.chatDialog), WebViewHeightAdjuster.HeightManager, KoinComponent {
    private val chatWidgetState: ChatWidgetState by inject()

    private val networkManager: NetworkManager by inject()

    /**
     * Injected under the "experimentsProvider" qualifier and passed to the planner as an
     * unevaluated function rather than as a string.
     */
    private val plannerIdProvider: () -> String by inject(named("experimentsProvider"))

    /**
     * Created in onStart and released and cleared in onStop, so it is non-null only while the
     * dialog is started.
     */
    private var heightAdjuster: WebViewHeightAdjuster? = null

    /**
     * Null when the layout has no view with the chat web view id; every later web view call uses a
     * safe call, so each one then does nothing.
     */
    private val webView: TkwwWebView?

    private val chatUrl: String
        get() = "${endpointsConfig.webBaseUrl}/app-chat.php"

    /**
     * setContentView must run before findViewById, otherwise the web view and container lookups
     * find nothing.
     */
    init {
        setContentView(LayoutIds.dialogChat)
        setCancelable(true)
        // A transparent window background leaves only the layout's own views visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        webView = findViewById(ViewIds.chatWebView)
        webView?.let {
            setupWebView(it)
        }
        setupKeyListener()
        applyEdgeToEdgeInsets(findViewById<View>(ViewIds.chatContainer))
    }

    override fun isAdjustable(): Boolean = false

    /**
     * With logout true, the back-forward list is cleared before the reload, so back navigation
     * cannot return to pages from before the logout.
     */
    fun reloadChat(logout: Boolean) {
        if (logout) {
            webView?.clearHistory()
        }
        loadChatUrl()
    }

    /**
     * Acts only when the dialog was built with an Activity context; with any other Context it does
     * nothing.
     */
    fun hideKeyboard() {
        (activityContext as? Activity)?.let {
            keyboardUtils.toggleAdjustMode(it)
        }
    }

    /**
     * cancel, dismiss and hide each reset the keyboard mode before the dialog goes away.
     */
    override fun cancel() {
        hideKeyboard()
        super.cancel()
    }

    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    private fun setupKeyListener() {
        // The listener returns true only for back, so other key events reach the window.
        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The page is told to minimize its chat before the dialog closes.
                runJavascript("PusherManager.forzeMinimizeChat();")
                dismiss()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Called through HeightManager. Only the height of the existing layout params changes, and
     * reassigning them makes the view lay out again at the new height.
     */
    override fun setHeight(height: Int) {
        webView?.run {
            val widthLParams = layoutParams
            widthLParams.height = height
            layoutParams = widthLParams
        }
    }

    override fun hide() {
        hideKeyboard()
        super.hide()
    }

    fun runJavascript(javascript: String) {
        webView?.evaluateJavascript(javascript)
    }

    /**
     * A new adjuster is made on each start because onStop drops the previous one.
     */
    override fun onStart() {
        super.onStart()
        heightAdjuster = WebViewHeightAdjuster(this, keyboardUtils)
    }

    override fun onStop() {
        // Released before super.onStop so the adjuster stops working for this dialog while it is
        // not visible.
        heightAdjuster?.release()
        heightAdjuster = null
        super.onStop()
    }

    private fun handleProxyEvent(webView: TkwwWebView, event: JavascriptProxyEvent) {
        // Unknown events are only logged. A TrackNative with a null action is dropped.
        when (val event2 = javascriptProxyEventParser.decode(event)) {
            is AppClosePusher -> chatManager.setPendingMessagesVisible(event2.numPendingMessages, event2.hide)
            is AppDeactivatePusher -> chatManager.reloadWebView()
            is AppHideAndClosePusher -> chatManager.setPendingMessages(event2.numPendingMessages)
            is AppInitPusher -> chatManager.hideLoading()
            is AppMinimizePusher -> chatManager.setActiveConversations(event2.numPendingMessages, event2.hasActiveConversations)
            is AppRunJavascriptPusher -> chatManager.showCommand(event2.command, event2.avatar)
            is AppTriggerPusher -> {
                // The loading indicator is hidden before and after the notification is shown.
                chatManager.hideLoading()
                chatManager.showNotification(event2.message, event2.avatar, event2.showGlobe, "1")
                chatManager.hideLoading()
            }
            is ChatbotCanBeShownFromBackend -> chatWidgetState.setBotEnabled(webView.context, event2.value)
            is IsLogged -> userStateManager.isLogged(event2.message, fromLoginDialog = false)
            is TrackNative -> event2.action?.let { onTrackNative?.invoke(it) }
            else -> Timber.d("Not handled event: $event")
        }
    }

    /**
     * The resize mode is set before super.show so the window opens with it already applied.
     */
    override fun show() {
        showKeyboard()
        super.show()
    }

    private fun showKeyboard() {
        (activityContext as? Activity)?.let {
            keyboardUtils.setAdjustResize(it)
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    private fun setupWebView(webView: TkwwWebView) {
        val config = createWebViewConfig(webView)
        // Page events for the CHAT_BOT planner are routed to handleProxyEvent together with this
        // same web view.
        webView.prepare(config, TkwwJavascriptProxyConfig(JavascriptProxyEvent.GpPlanner.CHAT_BOT) {
                handleProxyEvent(webView, it)
        })

        // The first load happens only after prepare, so it already uses the config and proxy set
        // up above.
        loadChatUrl()
    }

    private fun createWebViewClient(): TkwwWebViewConfig.WebViewClient {
        return TkwwWebViewConfig.WebViewClient(
            // Any page other than the chat is handed over as a new link and the chat is closed
            onPageStarted = { url, _ ->
                if (chatUrl != url) {
                    // Any URL that differs from chatUrl as a string starts this path, even the
                    // chat page with a query string added. The web view is sent back to the chat,
                    // the URL is passed to onNewLink, and then the chat is minimized and the
                    // dialog closed.
                    loadChatUrl()
                    url?.let { onNewLink(it) }
                    runJavascript("PusherManager.forzeMinimizeChat();")
                    dismiss()
                }
            },
            onPageFinished = { url ->
                runJavascript("try {mobile_appusers_openPusherChat();} catch(err) {}")
            },
        )
    }

    /**
     * Public so callers can reload the chat. It passes two callbacks that set the user agent, one
     * from the current connection type and one from the user provider.
     */
    fun loadChatUrl() {
        webView?.loadUrl(
            chatUrl,
            { commonWebUtils.setUserAgent(it, networkManager.connectionType) },
            { userProvider.setUserAgent(it) },
        )
    }

    private fun createWebViewConfig(webView: TkwwWebView): TkwwWebViewConfig {
        // chatUrl is rebuilt from endpointsConfig on every access, so it is read once here.
        val url = chatUrl
        val applicationVersion = webView.context.appVersion
        // The connection type and geo preferences id are given as lambdas, not fixed values. A
        // stored null geo id becomes an empty string.
        val planner = GpPlannerType(
            appVersionName = applicationVersion,
            connectionType = { networkManager.connectionType },
            experiments = plannerIdProvider,
            geoPreferencesId = {
                preferencesProvider.getString(
                    key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                    defaultValue = ""
                ) ?: ""
            }
        )
        val settings = createSettings(webView)
        val client = createWebViewClient()
        return TkwwWebViewConfig(
            rootUrl = url,
            type = planner,
            settings = settings,
            webViewClient = client,
        )
    }

    /**
     * The initial user agent combines the system default agent with the connection type at setup
     * time. A later user agent change is refreshed with the current connection type instead.
     */
    private fun createSettings(webView: TkwwWebView): TkwwWebViewConfig.Settings {
        val userAgent = commonWebUtils.buildUserAgent(
            context = webView.context,
            prefix = WebSettings.getDefaultUserAgent(webView.context),
            connectionType = networkManager.connectionType,
        )
        // Zoom controls are turned off, both the built-in ones and the on-screen ones.
        return TkwwWebViewConfig.Settings(
            onUserAgentChanged = {
                commonWebUtils.refreshUserAgent(
                    webView, networkManager.connectionType
                )
            },
            userAgent = userAgent,
            builtInZoomControls = false,
            displayZoomControls = false,
        )
    }
}
