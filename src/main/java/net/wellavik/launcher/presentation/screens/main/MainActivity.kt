package net.wellavik.launcher.presentation.screens.main

import actions.ButtonAction
import ads.AdsManager
import alerts.AlertHost
import android.content.DialogInterface
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import auth.AuthOptions
import androidx.appcompat.app.AppCompatActivity
import obnevio.ObneVioHost
import obnevio.ObneVioView
import com.google.android.material.tabs.TabLayout
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.openInCustomTabs
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import community.CommunityHost
import config.AppConfig
import core.R
import databinding.ActivityMainBinding
import dialogs.InputDialog
import flags.FeatureFlags
import feedback.Event
import feedback.FeedbackMessage
import feedback.FeedbackType
import home.HomeViewModel
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import login.LoginHost
import navigation.UrlNavigator
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import origins.NavigationOrigin
import overlay.Overlay
import panel.PanelController
import profile.ProfileDialogFragment
import screens.RedirectableScreen
import screens.ScreenContainer
import screens.ScreenTracker
import session.UserSession
import tabitems.WebTabItem
import tabs.TabHost
import transitions.TransitionCallback
import webview.WebViewHost
import org.koin.core.parameter.ParametersHolder
import timber.log.Timber
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import org.koin.core.parameter.parametersOf

class MainActivity : AppCompatActivity(), WebViewHost, UrlNavigator, LoginHost, AlertHost, ObneVioHost, Converter,
    ScreenContainer, TabHost, CommunityHost {

    @JvmField
    var obneVioView: ObneVioView? = null

    @JvmField
    var isPanelExpanded = false

    @JvmField
    var panelOffset = 0f

    lateinit var viewBinding: ActivityMainBinding

    @JvmField
    var overlay: Overlay? = null

    @JvmField
    var panelController: PanelController? = null

    @JvmField
    val mainViewModelLazy: Lazy<*>

    @JvmField
    val tabNavigatorLazy: Lazy<*>

    @JvmField
    val alertsViewModelLazy: Lazy<*>

    @JvmField
    val screenTrackerLazy: Lazy<ScreenTracker>

    @JvmField
    val webViewManagerLazy: Lazy<*>

    @JvmField
    val urlParserLazy: Lazy<*>

    @JvmField
    val dialogQueueLazy: Lazy<*>

    @JvmField
    val homeViewModelLazy: Lazy<*>

    @JvmField
    val userSessionLazy: Lazy<UserSession>

    @JvmField
    val appConfigLazy: Lazy<AppConfig>

    @JvmField
    val featureFlagsLazy: Lazy<FeatureFlags>

    @JvmField
    val contentRootLazy: Lazy<*>

    @JvmField
    val adsManagerLazy: Lazy<AdsManager>

    @JvmField
    val preferencesProviderLazy: Lazy<PreferencesProvider>

    @JvmField
    val facebookManagerLazy: Lazy<FacebookManager>

    @JvmField
    val transitionListener: TransitionCallbacks

    private val adsManager: AdsManager
        get() = adsManagerLazy.value

    private val userSession: UserSession
        get() = userSessionLazy.value

    private val appConfig: AppConfig
        get() = appConfigLazy.value

    private val facebookManager: FacebookManager
        get() = facebookManagerLazy.value

    private val featureFlags: FeatureFlags
        get() = featureFlagsLazy.value

    private val preferencesProvider: PreferencesProvider
        get() = preferencesProviderLazy.value

    private val screenTracker: ScreenTracker
        get() = screenTrackerLazy.value

    private fun scheduleHttpCallSummary(summary: HttpCallSummary) {
        // Every call starts a new Timer. The summary is handed to the view model 500 ms later. The
        // task runs on the timer's own thread, so it must go through runOnUiThread before it
        // touches the view model.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val activity = this@MainActivity
                activity.runOnUiThread { activity.mainViewModel.onHttpCallSummary(summary) }
            }
        }, 500L)
    }

    // Opens own-domain links inside the matching tab and everything else outside the app
    private fun handleExternalUrl(urlString: String?) {
        // A MalformedURLException from the parser is swallowed by the empty catch, so a bad URL
        // opens nothing and reports nothing.
        try {
            val url = urlParser.parse(urlString)
            val host = url.host
            // Only hosts equal to the app domain stay inside the app. Those URLs are routed to a
            // tab. Other hosts either leave through an intent, for AppsFlyer links, or open in
            // Custom Tabs.
            if (isAppHost(host)) {
                val uri = Uri.parse(url.toString())
                // The first tab whose matcher accepts the URI wins. With no match, the fallback is
                // the navigator's current index under tab navigation, and tab 0 otherwise. For
                // example, with tabs [home, community] and a community URI, the index is 1.
                val index = mainViewModel.tabs.indexOfFirst { it.matches(uri) }.takeIf { it >= 0 }
                    ?: if (featureFlags.isTabNavigationEnabled()) tabNavigator.currentIndex else 0
                // The tab is selected only when it differs from the current one, so an already
                // selected tab is not re-selected.
                if (tabLayout.selectedTabPosition != index) {
                    tabLayout.selectTab(tabLayout.getTabAt(index))
                }
                if (featureFlags.isTabNavigationEnabled()) {
                    openUrl(urlString, index)
                    return
                }
                // Without tab navigation, the layout position is mapped to the WebTabItem's own
                // tabIndex. A non-web tab or an out-of-range position falls back to 0. The
                // navigator index is set before the URL is opened.
                val tabIndex = (mainViewModel.tabs.getOrNull(index) as? WebTabItem)?.tabIndex ?: 0
                tabNavigator.currentIndex = tabIndex
                openUrl(urlString, tabIndex)
            } else if (url.host.contains("app.appsflyer.com")) {
                urlString?.let { sendIntentUrl(it) }
            } else if (!isAppHost(url.host)) {
                Uri.parse(urlString)?.openInCustomTabs(this)
            } else if (url.host.startsWith("engagedsupport." + appConfig.domain)) {
                openSupportUrl(urlString)
            }
        } catch (e: MalformedURLException) {
        }
    }

    private fun isAppHost(host: String?): Boolean {
        return host != null && host.equals(appConfig.domain, ignoreCase = true)
    }

    companion object {

        @JvmStatic
        fun onMoreMenuLoginClicked(activity: MainActivity) {
            // The menu is collapsed first, whichever login path follows.
            activity.collapseMenu()
            // Native login always resets to tab 0 and clears the navigation history before the
            // login URL is requested. The URL arrives asynchronously through onLoginUrlReady.
            if (activity.featureFlags.isNativeLoginEnabled()) {
                if (activity.mainViewModel.currentTabIndex != 0) {
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(0))
                }
                activity.tabNavigator.currentIndex = 0
                activity.mainViewModel.navigationHistory.clear()
                activity.requestLoginUrl { url -> onLoginUrlReady(activity, url) }
            } else {
                // The "?r=" redirect suffix is added only when tab navigation is enabled and the
                // current screen is a RedirectableScreen with a non-null redirectPath. For
                // example, path "/home" gives loginUrl + "?r=/home". In every other case the plain
                // login URL is used.
                val loginUrl = activity.appConfig.secureBaseUrl + "/com-SimpleLogin.php"
                // Outside tab navigation the login page redirects back to the current screen
                val url = loginUrl.takeIf { !activity.featureFlags.isTabNavigationEnabled() }
                    ?: (activity.tabNavigator.currentScreen as? RedirectableScreen)?.redirectPath
                        ?.let { loginUrl + "?r=" + it }
                    ?: loginUrl
                val viewModel = activity.mainViewModel
                // The current navigator index is used only under tab navigation. Otherwise
                // navigation targets tab 0.
                val index = activity.tabNavigator.currentIndex.takeIf { activity.featureFlags.isTabNavigationEnabled() }
                viewModel.navigateToUrl(url, index ?: 0, NavigationOrigin.MORE_MENU)
            }
        }

        @JvmStatic
        fun applyUserAgent(activity: MainActivity, userAgent: String?) {
            activity.webViewManager.httpClient.setUserAgent(userAgent)
        }

        @JvmStatic
        fun showNextDialog(activity: MainActivity) {
            activity.dialogQueue.showNext()
        }

        @JvmStatic
        fun onSessionChanged(activity: MainActivity, changed: Boolean?) {
            activity.mainViewModel.reloadUser()
        }

        @JvmStatic
        fun injectionParameters(activity: MainActivity): ParametersHolder {
            return parametersOf(activity)
        }

        @JvmStatic
        fun onLoginUrlReady(activity: MainActivity, url: String?) {
            // Native login opened from a ready URL is always a sign-in, not a sign-up, and uses
            // default AuthOptions.
            activity.mainViewModel.openNativeLogin(false, url, AuthOptions.Builder().build())
        }

        @JvmStatic
        fun notifyPanelReady(activity: MainActivity) {
            activity.onPanelReady()
        }

        @JvmStatic
        fun onDialogDismissed(activity: MainActivity, dialog: DialogInterface?) {
            // Each dismissed dialog triggers the next queued one, so queued dialogs appear one at
            // a time.
            activity.dialogQueue.showNext()
        }

        /**
         * Every handle…Event method goes through consume, so its handler runs at most once per
         * Event even if it is delivered again.
         */
        @JvmStatic
        fun handlePlannerEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { confirmed -> openPlannerIfConfirmed(activity, confirmed) }
        }

        @JvmStatic
        fun navigatorParameters(activity: MainActivity): ParametersHolder {
            return parametersOf(activity)
        }

        @JvmStatic
        fun showProfileDialog(activity: MainActivity) {
            ProfileDialogFragment.newInstance { dialog -> showCustomAlert(activity, dialog) }
                .show(activity.supportFragmentManager, ProfileDialogFragment::class.java.name)
        }

        @JvmStatic
        fun showOptionsFor(activity: MainActivity, title: String?, items: List<*>?) {
            activity.showOptions(title, items)
        }

        @JvmStatic
        fun openExternal(activity: MainActivity, url: String?) {
            activity.openExternalUrl(url)
        }

        @JvmStatic
        fun showCustomAlert(activity: MainActivity, dialog: ProfileDialogFragment) {
            // The profile dialog is dismissed before the alert is posted. The alert is wrapped in
            // an Event so observers show it once.
            dialog.dismiss()
            val message = FeedbackMessage(
                FeedbackType.CUSTOM,
                R.color.custom_alert_background,
                R.color.custom_alert_text,
                0,
                activity.getString(R.string.custom_alert_message)
            )
            activity.alertsViewModel.customAlert.value = Event(message)
        }

        // Drops the system insets so the content is laid out without padding
        @JvmStatic
        fun consumeInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            view.setPadding(0, 0, 0, 0)
            return WindowInsetsCompat.CONSUMED
        }

        @JvmStatic
        fun onPanelStateChanged(activity: MainActivity, state: Int) {
            // State 4 collapses the alert panel and state 5 hides it. Any other state is ignored.
            if (state != 4) {
                if (state == 5) {
                    activity.hideAlertPanel()
                }
            } else {
                activity.collapseAlertPanel()
            }
        }

        @JvmStatic
        fun openPlannerIfConfirmed(activity: MainActivity, confirmed: Boolean) {
            if (confirmed) {
                activity.navigateTo(activity.appConfig.baseUrl + "/tools/InitPlanner")
            }
        }

        @JvmStatic
        fun onJsonMessage(activity: MainActivity, jsonString: String) {
            activity.mainViewModel.handleJsonMessage(jsonString)
        }

        @JvmStatic
        fun onAlertReceived(activity: MainActivity, alert: Alert) {
            // An alert needs both a non-empty title and a non-empty url. Otherwise the panel is
            // hidden instead of shown.
            if (alert.title.length > 0 && alert.url.length > 0) {
                // Only "linkAccounts" alerts send the tracking call into the WebView. The badge is
                // hidden for every alert that is shown.
                if (TextUtils.equals("linkAccounts", alert.type)) {
                    activity.analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-notifications_bar+i-link_partner+native', 0, 1);"
                    )
                }
                activity.notificationBadge.setVisible(false)
                activity.showAlert(alert)
            } else {
                activity.hideAlertPanel()
            }
        }

        @JvmStatic
        fun handleSummaryEvent(activity: MainActivity, event: Event<String>) {
            event.consume { json -> parseSummary(activity, json) }
        }

        @JvmStatic
        fun onScreenName(activity: MainActivity, name: String) {
            activity.onScreenNameChanged(name)
        }

        @JvmStatic
        fun enablePush(it: PushFeature) {
            it.pushMessageManager.enablePush()
        }

        @JvmStatic
        fun refreshUser(activity: MainActivity) {
            activity.refreshUserData()
        }

        @JvmStatic
        fun handleLoginResultEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { loggedIn -> onLoginResult(activity, loggedIn) }
        }

        @JvmStatic
        fun parseSummary(activity: MainActivity, json: String?) {
            // The JSON is parsed into an HttpCallSummary and forwarded only after the 500 ms delay
            // in scheduleHttpCallSummary.
            val summary = Gson().fromJson(json, HttpCallSummary::class.java)
            activity.scheduleHttpCallSummary(summary)
        }

        @JvmStatic
        fun selectedTabPosition(activity: MainActivity): Int {
            return activity.tabLayout.selectedTabPosition
        }

        @JvmStatic
        fun contentRoot(activity: MainActivity): ViewGroup {
            val view = activity.findViewById<View>(android.R.id.content)
            // This assumes the first child of the content view exists and is a ViewGroup.
            // Otherwise the cast throws.
            return (view as ViewGroup).getChildAt(0) as ViewGroup
        }

        @JvmStatic
        fun onLoginResult(activity: MainActivity, loggedIn: Boolean) {
            if (loggedIn) {
                activity.resetPanelOffset()
            }
        }

        @JvmStatic
        fun panelOpen(activity: MainActivity): Boolean {
            return activity.isPanelOpen()
        }

        @JvmStatic
        fun handleLogoutEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { confirmed -> handleLoginConfirm(event, activity, confirmed) }
        }

        @JvmStatic
        fun handleRefreshEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { refresh -> refreshCurrentScreen(activity, refresh) }
        }

        @JvmStatic
        fun panelState(activity: MainActivity): SlidingUpPanelLayout.PanelState {
            return activity.slidingPanel.panelState
        }

        @JvmStatic
        fun openUrlInTab(activity: MainActivity, url: String?, index: Int) {
            activity.loadUrlInTab(url, index)
        }

        @JvmStatic
        fun handleLoginConfirm(event: Event<Boolean>, activity: MainActivity, confirmed: Boolean) {
            // The decision reads the event's value through peekContent, which does not consume it.
            // A true value hides the panel and a false value collapses it.
            if (event.peekContent()) {
                activity.hideAlertPanel()
            } else {
                activity.collapseAlertPanel()
            }
        }

        @JvmStatic
        fun refreshCurrentScreen(activity: MainActivity, refresh: Boolean) {
            // The reload flag is set before the screen is tracked again, so the tracked screen is
            // the one that will reload.
            activity.mainViewModel.setShouldReload(true)
            activity.screenTracker.trackScreen(activity.mainViewModel.currentScreen)
        }

        @JvmStatic
        fun androidId(activity: MainActivity): String {
            return Settings.Secure.getString(activity.contentResolver, "android_id")
        }

        @JvmStatic
        fun handleTabUrlEvent(activity: MainActivity, pairStringIntEvent: Event<Pair<String, Int>>) {
            pairStringIntEvent.consume { pair -> loadTabUrl(pairStringIntEvent, activity, pair) }
        }

        @JvmStatic
        fun isActivityFinishing(activity: MainActivity): Boolean {
            return activity.isFinishing
        }

        @JvmStatic
        fun currentUrl(activity: MainActivity): String {
            return activity.getCurrentUrl()
        }

        @JvmStatic
        fun createHomeViewModel(activity: MainActivity): HomeViewModel {
            return ViewModelProvider(activity).get(HomeViewModel::class.java)
        }

        @JvmStatic
        fun loadTabUrl(event: Event<Pair<String, Int>>, activity: MainActivity, pair: Pair<String, Int>) {
            // URL and index are read from the same event that carries the pair. The tab load is
            // always requested with true.
            val url = event.peekContent().first
            val index = event.peekContent().second
            activity.mainViewModel.loadTab(true, url, index)
        }

        @JvmStatic
        fun handleIndexEvent(activity: MainActivity, event: Event<Int>) {
            event.consume { index -> selectIndex(activity, index) }
        }

        @JvmStatic
        fun tabAt(activity: MainActivity, index: Int): TabLayout.Tab? {
            return activity.tabLayout.getTabAt(index)
        }

        @JvmStatic
        fun handleIntegerEvent(activity: MainActivity, integerEvent: Event<Int>) {
            integerEvent.consume { index -> selectAndRefreshIndex(activity, index) }
        }

        @JvmStatic
        fun selectIndex(activity: MainActivity, index: Int) {
            activity.mainViewModel.selectTab(index)
        }

        @JvmStatic
        fun hostActivity(activity: MainActivity): AppCompatActivity {
            return activity
        }

        @JvmStatic
        fun onLogoutClicked(activity: MainActivity, dialog: DialogInterface?, which: Int) {
            activity.mainViewModel.logout(activity)
        }

        @JvmStatic
        fun selectAndRefreshIndex(activity: MainActivity, index: Int) {
            // The tab is selected before it is refreshed, so the refresh applies to the
            // now-current tab.
            activity.mainViewModel.selectTab(index)
            activity.mainViewModel.refreshTab(index)
        }

        @JvmStatic
        fun stringResource(activity: MainActivity, resId: Int): String {
            return activity.getString(resId)
        }

        @JvmStatic
        fun onLogoutCancelled(activity: MainActivity, dialog: DialogInterface?, which: Int) {
            activity.mainViewModel.cancelLogout(activity)
        }

        @JvmStatic
        fun handleActivityEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { requested -> onActivityRequested(activity, requested) }
        }

        @JvmStatic
        fun handleReloadEvent(activity: MainActivity, event: Event<Pair<Boolean, Boolean>>) {
            event.consume { pair -> handleReloadPair(activity, pair) }
        }

        @JvmStatic
        fun openUrlInApp(activity: MainActivity, url: String) {
            activity.openUrl(url, 0)
        }

        @JvmStatic
        fun shouldOverrideNavigation(activity: MainActivity, index: Int, url: URL?, nextURL: URL): Boolean {
            return activity.urlInterceptor.shouldOverrideUrlLoading(
                activity,
                index,
                activity.mainViewModel,
                url,
                nextURL,
                activity.appConfig.domain,
                activity.mainViewModel.appSettings.region,
                activity.mainViewModel.tabs
            )
        }

        @JvmStatic
        fun onNativeLoginRequested(activity: MainActivity, isSignUp: Boolean, url: String?) {
            activity.mainViewModel.openNativeLogin(isSignUp, url, AuthOptions.Builder().build())
        }

        @JvmStatic
        fun openDeepLinkIfPresent(activity: MainActivity, url: String?) {
            // A null URL is ignored and nothing is opened.
            if (url != null) {
                activity.openDeepLink(url)
            }
        }

        @JvmStatic
        fun onActivityRequested(activity: MainActivity, requested: Boolean?) {
            activity.getFragmentActivity()
        }

        @JvmStatic
        fun handleReloadPair(activity: MainActivity, value: Pair<Boolean, Boolean>) {
            val viewModel = activity.mainViewModel
            // The cache is cleared every time. Fragments are reloaded only when second is false,
            // with first passed on as the reload flag.
            viewModel.clearCache()
            val reload = value.first
            if (!value.second) {
                Timber.d("Reloading all Fragments because is not calledAtAppStart")
                viewModel.reloadAllFragments(reload)
            } else {
                Timber.d("Not reloading all Fragments because is calledAtAppStart")
            }
        }

        @JvmStatic
        fun onMoreMenuUserSelected(activity: MainActivity, user: MoreMenu.User?) {
            activity.mainViewModel.selectUser(user)
        }

        @JvmStatic
        fun openHtmlUri(activity: MainActivity, uri: Uri) {
            activity.sendIntentUri(uri, "text/html")
        }

        @JvmStatic
        fun handleAlertPayloadEvent(activity: MainActivity, stringEvent: Event<Triple<*, *, *>>) {
            stringEvent.consume { payload -> handleAlertPayload(activity, payload) }
        }

        @JvmStatic
        fun runTransition(activity: MainActivity, visible: Boolean, delay: Long, callback: TransitionCallback?) {
            activity.animateTransition(visible, delay, callback)
        }

        @JvmStatic
        fun handleRefreshWebViewEvent(activity: MainActivity, event: Event<Boolean>) {
            event.consume { refresh -> onRefreshWebView(activity, refresh) }
        }

        @JvmStatic
        fun setupCreateDebateButton(activity: MainActivity) {
            val drawable = activity.activityContext.drawable(R.drawable.ic_create_debate)
            if (drawable != null) {
                // The icon is sized to 16 dp converted to pixels. setCompoundDrawables draws using
                // the drawable's own bounds, so without setBounds the icon would not show. A null
                // drawable leaves the text without an icon.
                val toPx = 16f.toPx()
                drawable.setBounds(0, 0, toPx, toPx)
            }
            val actionText = activity.viewBinding.content.actionText
            actionText.setCompoundDrawables(drawable, null, null, null)
            actionText.text = "Crear debate"
            // The cast requires the floating button's parent to be a RelativeLayout. The params
            // are assigned back so the new margin triggers a layout pass.
            val params = activity.floatingButton.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = activity.resources.getDimension(R.dimen.create_debate_bottom_margin).toInt()
            activity.floatingButton.layoutParams = params
        }

        @JvmStatic
        fun notifyTabSelected(activity: MainActivity, index: Int) {
            activity.onTabSelected(index)
        }

        @JvmStatic
        fun onActionClick(action: ButtonAction, view: View) {
            action.onClick.invoke()
        }

        @JvmStatic
        fun onRefreshWebView(activity: MainActivity, refresh: Boolean?) {
            activity.refreshWebView()
        }

        @JvmStatic
        fun onDialogSubmitted(activity: MainActivity, dialog: InputDialog, first: String?, second: String?) {
            // The result is submitted before the dialog is closed.
            activity.mainViewModel.submitDialogResult(first, second)
            dialog.close()
        }

        @JvmStatic
        fun updateTitle(activity: MainActivity, title: String?) {
            activity.setToolbarTitle(title)
        }

        @JvmStatic
        fun handleAlertPayload(activity: MainActivity, value: Triple<*, *, *>) {
            // Missing fields become empty strings. Unlike onAlertReceived, no emptiness check is
            // made before the alert is shown.
            activity.showAlert(
                Alert(
                    value.f() as String? ?: "",
                    value.d() as String? ?: "",
                    url = value.e() as String? ?: ""
                )
            )
        }
    }
}
