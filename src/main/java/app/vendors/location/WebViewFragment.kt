package app.vendors.location

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.billing.AlternativeBillingManager
import auth.AuthOptions
import app.launcher.action.ScreenModel
import app.main.viewmodel.MainNavigationView
import app.main.viewmodel.MainViewModelImpl
import app.urls.MoreMenuUrlsProvider
import app.webactions.WebActionsImpl
import app.webview2.UserAgentManager
import app.webview3.WebViewScreen
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.shareContent
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwJavascriptProxyConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import app.keyboard.SoftInputHandler
import kotlinx.coroutines.launch
import launcher.ui.WebViewAppBarController
import main.MainView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.Action
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarIcon
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.WebViewLayoutManager
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import javascriptproxy.events.AppFacebookLogin
import javascriptproxy.events.AppForceImportContacts
import javascriptproxy.events.AppImportContacts
import javascriptproxy.events.AppJavascriptEvent
import javascriptproxy.events.AppLinking
import javascriptproxy.events.AppWebViewGoToTop
import javascriptproxy.events.FacebookLoginWithCallbackEvent
import javascriptproxy.events.GoogleLogin
import javascriptproxy.events.GoogleLoginWithCallback
import javascriptproxy.events.HappyMoment
import javascriptproxy.events.OnGUIDReceived
import javascriptproxy.events.ShareContent
import javascriptproxy.events.ShowPostSignupLayer
import javascriptproxy.events.TrackNative
import javascriptproxy.events.Uploader
import javascriptproxy.events.AppGallery
import javascriptproxy.events.AppShare
import javascriptproxy.events.CreateDiscussion
import javascriptproxy.events.CreatePushNotification
import javascriptproxy.events.DownloadImage
import javascriptproxy.events.Geolocate
import javascriptproxy.events.IsLogged
import javascriptproxy.events.GetJSVariable
import javascriptproxy.events.NavBarActionItem
import javascriptproxy.events.OpenConsent
import javascriptproxy.events.OpenLogin
import javascriptproxy.events.OpenSignUp
import javascriptproxy.events.PageClosed
import javascriptproxy.events.ShowBars
import javascriptproxy.events.ShowSnackBarEvent
import javascriptproxy.events.ShowToastEvent
import snackbar.SnackBar
import timber.log.Timber
import webview.WebViewController
import webview.WebViewParams
import java.net.URL

/**
 * The tab web view screen: one page of a main tab (or a page opened from a native screen) in the
 * library's web view. Its page logic is the view model (WebViewController); the commands the view
 * model emits reach this screen through EventCollector.
 */
class WebViewFragment : app.webview3.AppBarErrorFragment(), WebViewScreen, WebViewDelegate {

    private val navigator by lazy(FragmentServiceLazy(this, null, null))
    private val networkManager: NetworkManager by lazy(NetworkManagerLazy(this, null, null))
    private val preferencesProvider: PreferencesProvider by lazy(PreferencesLazy(this, null, null))
    private val jsEventDecoder: JsEventDecoder by lazy(UtilsLazy(this, null, null))
    private val galleryActionHandler by lazy(GalleryActionHandlerLazy(this, null, null))
    private val alternativeBillingManager: AlternativeBillingManager by lazy(AlternativeBillingManagerLazy(this, null, null))
    private val userAgentManager: UserAgentManager by lazy(UserAgentManagerLazy(this, null, null))
    private val experiments by lazy(FunctionLazy(this, named("experimentsProvider"), null))
    private val geoPreferencesIdKey: String by inject(named("Vendors.geoPreferencesIdKey"))
    private val softInputHandler: SoftInputHandler by inject()
    private val urlsProvider: MoreMenuUrlsProvider by inject()

    // Named apart on the JVM from WebViewScreen.getWebView(), which gives the same view.
    @get:JvmName("webViewOrNull")
    var webView: TkwwWebView? = null
        private set

    private var progress: ProgressBar? = null
    private var appBarController: WebViewAppBarController? = null
    private var chatUrlParamPassed = false
    private var billingUri: Uri? = null
    private var navBarItemId = Menu.NONE

    private val rootUrl get() = requireArguments().getString(URL).orEmpty()
    private val position get() = requireArguments().getInt(POSITION)

    val webViewController: WebViewController by lazy {
        FragmentViewModelLazy(this, null, FragmentHolder(this), null) { parametersOf(createParams()) }
            .invoke() as WebViewController
    }

    @get:JvmName("hostActivityOrNull")
    val hostActivity: Activity? get() = activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        scrollHandler = context as? TabScrollController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.web_view_tab, container, false) as ViewGroup
        setViews(root, root.findViewById(R.id.web_tab_app_bar), root.findViewById(R.id.web_tab_toolbar))
        webView = root.findViewById(R.id.web_tab_web_view)
        progress = root.findViewById(R.id.web_tab_progress)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = webView ?: return
        webView.setup()
        webView.prepare(
            webViewConfig = TkwwWebViewConfig(
                rootUrl = rootUrl,
                type = GpPlannerType(
                    appVersionName = webView.context.appVersion,
                    tabPosition = position,
                    connectionType = { networkManager.connectionType },
                    experiments = { experiments.invoke().toString() },
                    geoPreferencesId = { preferencesProvider.getString(key = geoPreferencesIdKey, defaultValue = "").orEmpty() },
                ),
                webViewClient = TkwwWebViewConfig.WebViewClient(
                    onPageStarted = { url, _ -> url?.let { webViewController.manageOnPageStarted(it) } },
                    // A link an in-app rule takes (the main screen's URL router) opens natively; any other, as the page logic says.
                    onShouldOverride = { url, _, _ -> url != null && (webViewController.shouldDispatchNavigation(webView.url, url) || webViewController.shouldOverrideUrl(webView, url)) },
                    onPageFinished = { url -> url?.let { webViewController.manageOnPageFinished(it) } },
                    onReceivedError = { url, code, description ->
                        webViewController.onReceivedError(code ?: 0, description.orEmpty(), url.orEmpty())
                    },
                    // The page itself answered an HTTP error (its resources' errors are left out, as above).
                    onReceivedHttpError = { request, response ->
                        if (request?.isForMainFrame == true && response != null) {
                            webViewController.onReceivedError(response.statusCode, response.reasonPhrase.orEmpty(), request.url.toString())
                        }
                    },
                    shouldInterceptRequest = { request, onRequestUrlNull -> interceptRequest(context, request, onRequestUrlNull) },
                ),
            ),
            javascriptProxyConfig = TkwwJavascriptProxyConfig(JavascriptProxyEvent.GpPlanner.MAIN_TAB) { onJavascriptProxyEvent(it) },
        )
        viewLifecycleOwner.lifecycleScope.launch { setUpBindingsCoroutine(webViewController) }
        webViewController.loadInitialUrl()
    }

    override fun onResume() {
        super.onResume()
        webViewController.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
        progress = null
        appBarController = null
    }

    /** The page's bridge calls that the page logic takes (and its nav-bar item), its gallery actions, and those the main screen and its view model take. */
    private fun onJavascriptProxyEvent(event: JavascriptProxyEvent) {
        when (val decoded = jsEventDecoder.decode(event)) {
            is GetJSVariable -> if (decoded.variable == "reduced") webViewController.setReducedUrl(decoded.value)
            is ShowBars -> webViewController.setPanelState(decoded.visibility.orEmpty(), decoded.lock.orEmpty())
            is OpenConsent -> fetchMainActivityHost()?.navigator?.navigateTo(ScreenModel.PREFERENCE_CENTER)
            is DownloadImage -> fetchMainActivityHost()?.navigator?.downloadImage(decoded.url, decoded.type)
            is IsLogged -> fetchMainActivityHost()?.navigator?.getToolbarController()?.isLogged(decoded.message, false)
            is AppGallery -> activity?.let { galleryActionHandler.handleAction(decoded.action, decoded.data, it) }
            is AppForceImportContacts -> fetchMainActivityHost()?.navigator?.appForceImportContacts(decoded.errorCallback, decoded.targetUrlJson)
            is ShowToastEvent -> fetchMainActivityHost()?.navigator?.showMessage(decoded.message, decoded.type)
            is ShowSnackBarEvent -> fetchMainActivityHost()?.showSnackBar(decoded.title, decoded.url, SnackBar.Type.fromValue(decoded.type) ?: SnackBar.Type.DEFAULT, decoded.origin)
            is CreatePushNotification -> fetchMainActivityHost()?.navigator?.createPushNotification(decoded.title, decoded.message, decoded.url)
            is AppShare -> fetchMainActivityHost()?.navigator?.appShare(decoded.action, decoded.data)
            is Geolocate -> fetchMainActivityHost()?.navigator?.geolocate()
            is OpenLogin -> fetchMainActivityHost()?.navigator?.openNativeLogin(false, decoded.data, AuthOptions.Builder().build())
            is OpenSignUp -> fetchMainActivityHost()?.navigator?.openNativeLogin(true, decoded.data, AuthOptions.Builder().build())
            is CreateDiscussion -> fetchMainActivityHost()?.navigator?.setDeepLinks(decoded.message)
            is NavBarActionItem -> webViewController.loadData(decoded.data)
            is Uploader -> fetchMainActivityHost()?.navigator?.uploader(decoded.type, decoded.beforeCallback, decoded.errorCallback)
            is ShowPostSignupLayer -> fetchMainActivityHost()?.navigator?.showPostSignupLayer(decoded.name)
            is AppImportContacts -> fetchMainActivityHost()?.navigator?.openPage(decoded.page)
            is ShareContent -> fetchMainActivityHost()?.navigator?.shareText(decoded.textToShare, "text/plain", decoded.dialogTitle.orEmpty(), decoded.subject)
            is AppLinking -> fetchMainActivityHost()?.navigator?.openWebViewFragment(decoded.action, decoded.url, decoded.icon, webViewController.isCurrent(), webViewController.getJavascriptInterfaceManager())
            is AppJavascriptEvent -> fetchMainActivityHost()?.navigator?.openWebViewWithScript(decoded.action, decoded.javascript, decoded.icon, webViewController.isCurrent(), webViewController.getJavascriptInterfaceManager())
            is AppWebViewGoToTop -> fetchMainActivityHost()?.navigator?.appWebViewGoToTop()
            is GoogleLogin -> fetchMainActivityHost()?.navigator?.googleLogin()
            is GoogleLoginWithCallback -> fetchMainActivityHost()?.navigator?.googleLoginWithCallback(decoded.extraParams)
            is AppFacebookLogin -> fetchMainActivityHost()?.navigator?.appFacebookLogin()
            is FacebookLoginWithCallbackEvent -> fetchMainActivityHost()?.navigator?.facebookLoginWithCallback(decoded.extraParams)
            is OnGUIDReceived -> fetchMainActivityHost()?.navigator?.onGUIDReceived(decoded.value)
            is HappyMoment -> fetchMainActivityHost()?.navigator?.trackEvent(decoded.type, decoded.tracking, decoded.params)
            is TrackNative -> decoded.action?.let { fetchMainActivityHost()?.navigator?.handleJsonMessage(it) }
            is PageClosed -> (fetchMainActivityHost()?.navigator as? MainViewModelImpl)?.pageClosed(position)
            else -> Timber.d("Tab JS event for the main screen: $decoded")
        }
    }

    private fun createParams(): WebViewParams = WebViewParams(
        rootUrl = rootUrl,
        position = position,
        calledFromNativePart = requireArguments().getBoolean(CALLED_FROM_NATIVE_PART),
        calledFromPlanningTools = requireArguments().getBoolean(CALLED_FROM_PLANNING_TOOLS),
        javascriptInterfaceManager = WebActionsImpl(requireContext().applicationContext, this, flagSystemManager),
        getCurrentUrl = { webView?.url },
        canWebViewGoBack = { webView?.canGoBack() == true },
        getWebViewHistory = { requireNotNull(webView).copyBackForwardList() },
        isActiveWebView = { isResumed && isVisible },
        isCurrentWebView = { it == null || it == webView },
        isMorePanelVisible = { fetchMainActivityHost()?.navigator?.webNavigator?.isMenuOpen() == true },
        isChatUrlParamNotPassed = { !chatUrlParamPassed },
        setChatUrlParamPassed = { chatUrlParamPassed = it },
        getTabPosition = { fetchMainActivityHost()?.navigator?.tabPosition ?: position },
        dispatchInnerNavigation = { current, next -> next != null && fetchMainActivityHost()?.navigator?.shouldOverrideUrl(current, next) == true },
        isUserLogged = { fetchMainActivityHost()?.isUserLoggedIn == true },
        isHome = { webView?.isHome() == true },
    )

    fun fetchMainActivityHost(): MainView? = activity as? MainView

    fun fetchNavigator(): VendorsLocationManager = navigator

    fun fetchBinding(): ViewGroup? = rootView

    fun currentWebView(): TkwwWebView? = webView

    fun fetchBottomBarView(): TabScrollController? = scrollHandler

    fun fetchAppBarController(): WebViewAppBarController = appBarController ?: WebViewAppBarController(
        requireNotNull(appBarLayout),
        resources.displayMetrics.density,
        resources.displayMetrics.heightPixels,
        position,
        0,
        WebViewLayoutManager(softInputHandler, requireNotNull(webView)),
        false,
        requireNotNull(scrollHandler),
        urlsProvider,
        scrollRange = { webView?.contentHeight ?: 0 },
        urlState = { webViewController.getPageLoadState() },
        setNestedScrollingEnabled = { webView?.isNestedScrollingEnabled = it },
    ).also { appBarController = it }

    fun updateTitle(title: String?) {
        setToolbarTitle(title)
    }

    fun updateNavigationIcon() {
        toolbar?.navigationIcon = null
    }

    fun updateBottomBarForUrl() {
        fetchAppBarController().onPageLoaded(webView?.url)
    }

    fun cleanupBinding(binding: ViewGroup) {
        hideConnectionError()
    }

    fun hideProgressBinding(binding: ViewGroup) {
        progress?.gone()
    }

    fun showProgress(binding: ViewGroup) {
        progress?.visible()
    }

    fun showErrorState(binding: ViewGroup, noInternet: Boolean, trackingInfo: String) {
        showError(binding, webViewController, noInternet, trackingInfo)
    }

    override fun setToolbarVisible(show: Boolean) {
        progress?.let { if (show) it.visible() else it.gone() }
    }

    fun loadUrlForward(url: String) {
        webView?.loadUrl(url)
    }

    fun loadUrlWithReferrerForward(url: String) {
        webView?.let { view ->
            view.loadUrlWithReferer(url, view.url, { userAgentManager.refreshUserAgent(it, networkManager.connectionType) }) {
                webViewController.updateUserAgent(it)
            }
        }
    }

    fun invokeSetupNavigationClick() {
        toolbar?.setNavigationOnClickListener { webViewController.goBack() }
    }

    fun invokeSetupScrollToTop() {
        appWebViewGoToTop()
    }

    /** The page's nav-bar item on the toolbar (its icon or text, and its badge): a tap runs the page's script, shares or opens the web modal dialog. */
    fun addNavBarIcon(icon: NavBarIcon, clickAction: Action, badgeUnreadCount: Int) {
        val toolbar = toolbar ?: return
        // The page's web actions keep their items (the page logic clears the menu once the page has no nav-bar item).
        toolbar.menu.removeItem(navBarItemId)
        navBarItemId = View.generateViewId()
        val item = toolbar.menu.add(Menu.NONE, navBarItemId, Menu.NONE, (icon as? NavBarIcon.TextIcon)?.text)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        when (icon) {
            is NavBarIcon.NavBarIconSource.DrawableIcon -> item.icon = icon.drawable
            is NavBarIcon.NavBarIconSource.UrlIcon -> Glide.with(this).load(icon.url).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) { item.icon = resource }
                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
            is NavBarIcon.TextIcon -> Unit
        }
        if (badgeUnreadCount > 0) BadgeUtils.attachBadgeDrawable(BadgeDrawable.create(toolbar.context).apply { number = badgeUnreadCount }, toolbar, item.itemId)
        item.setOnMenuItemClickListener {
            when (clickAction) {
                is Action.WebAction -> webView?.evaluateJavascript(clickAction.jsAction)
                is Action.NativeAction.ShareContent -> shareContent(clickAction.dialogTitle.orEmpty(), "text/plain", clickAction.text, clickAction.subject)
                is Action.NativeAction.OpenModal -> (activity as? MainActivity)?.showUrlDialog(clickAction.url)
            }
            true
        }
    }

    /** An alternative billing page: the page logic adds the billing token, then opens it. */
    fun launchIntentUri(uri: Uri) {
        billingUri = uri
        lifecycleScope.launch { alternativeBillingContinuation() }
    }

    suspend fun finishAlternativeBilling() {
        val uri = billingUri ?: return
        billingUri = null
        if (alternativeBillingManager.isResponseOk()) webViewController.getTransactionToken(uri)
        else context?.sendIntentUri(uri)
    }

    override fun setIconButton(iconName: String, onClickListener: View.OnClickListener) {
        toolbar?.setNavigationOnClickListener(onClickListener)
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun getBottomBar(): MainNavigationView? = fetchMainActivityHost()?.navigator

    override fun setToolbarTitle(title: String?) {
        toolbar?.title = title
    }

    override fun clearWebViewHistory() {
        webView?.clearHistory()
    }

    override fun getWebView(): TkwwWebView? = webView

    override val vendorListScreen: app.webview3.VendorListScreen? = null

    override fun appWebViewGoToTop() {
        webView?.scrollTo(0, 0)
    }

    override fun getDeepScreenHandler(): WebViewController? = if (isAdded) webViewController else null

    override fun canGoBack(): Boolean = webViewController.canGoBack()

    override fun goBack(): Boolean = webViewController.goBack()

    companion object {
        private const val URL = "WebViewFragment.url"
        private const val TOOLBAR_TYPE = "WebViewFragment.toolbarType"
        private const val ICON = "WebViewFragment.icon"
        private const val SCREEN_HEIGHT = "WebViewFragment.screenHeight"
        private const val DENSITY = "WebViewFragment.density"
        private const val POSITION = "WebViewFragment.position"
        private const val CALLED_FROM_NATIVE_PART = "WebViewFragment.calledFromNativePart"
        private const val CALLED_FROM_PLANNING_TOOLS = "WebViewFragment.calledFromPlanningTools"

        fun newInstance(
            url: String,
            toolbarType: Int,
            iconRes: Int,
            screenHeight: Int,
            density: Float,
            position: Int,
            isLastScreenNative: Boolean = false,
            calledFromPlanningTools: Boolean = false,
        ) = WebViewFragment().apply {
            arguments = bundleOf(
                URL to url,
                TOOLBAR_TYPE to toolbarType,
                ICON to iconRes,
                SCREEN_HEIGHT to screenHeight,
                DENSITY to density,
                POSITION to position,
                CALLED_FROM_NATIVE_PART to isLastScreenNative,
                CALLED_FROM_PLANNING_TOOLS to calledFromPlanningTools,
            )
        }
    }
}
