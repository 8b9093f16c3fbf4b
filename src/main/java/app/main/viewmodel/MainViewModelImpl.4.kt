package app.main.viewmodel

import user.UserProvider
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.api.AuthApiProvider
import app.capabilities.Dismissible
import app.consent.onetrust.ConsentManager
import app.core.rx.DisposableContainer
import app.core.rx.SchedulingSubscriber
import app.deeplink2.DeepLinkHandler
import app.dalrerio.PlannerNavigationController
import app.guestlist.GuestListFragment
import app.launcher.action.LauncherAction
import app.launcher.moremenu.MoreMenuPanel
import app.survey.SurveyTrigger
import app.tabs.TabListBuilder
import app.webview3.DeepNavigationScreen
import app.webview3.WebViewScreen
import checklist3.ChecklistFragment
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import deeplink.UrlOpenChecker
import org.koin.core.component.KoinComponent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import flags.FeatureFlags
import flow.ActionQueue
import json.relay.JsonRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import linking.DeepLinkTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import menu.MenuController
import navigation.LinkNavItem
import navigation.PlainNavItem
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.launcher.utils.DownloadHelper
import org.json.JSONArray
import permissions.PermissionChecks
import push.FirebaseTokenManager
import resources.StringResources
import review.version.AppVersionReviewer
import ui.selection.Selection2
import user.state.UserStateManager
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

internal class MainViewModelImpl(
    private val innerNavigationDispatcher: DeepLinkHandler,
    private val eventBus: JsonRelay,
    private val bottomBarController: MoreMenuPanel,
    private val chatNavigator: SurveyTrigger,
    private val menu: MenuController,
    private val analytics: AnalyticsUtils,
    private val appVersionReviewer: AppVersionReviewer,
    private val downloadManager: DownloadHelper,
    private val authScripts: ContactsExporter,
    private val cookieManager: UserStateManager,
    private val navigationController: PlannerNavigationController,
    private val deepLinkHandler: DeepLinkTracker,
    private val userRepository: ConsentManager,
    private val authRepository: UrlOpenChecker,
    private val chatFeature: TabListBuilder,
    private val contactsRepository: UserProvider,
    private val featureFlags: FeatureFlags,
    private val deviceTokenHandler: FirebaseTokenManager,
    private val deviceIdProvider: AuthApiProvider,
    private val preferences: PreferencesProvider,
    private val isChatDialogShowing: () -> Boolean,
    private val tabProvider: (position: Int) -> TabLayout.Tab?,
    private val activityProvider: () -> AppCompatActivity
) : ViewModel(),
    MainViewModel, SchedulingSubscriber, Dismissible,
    KoinComponent, Converter {

    private val disposableContainer = DisposableContainer()

    private var appLinkingActive = false
    private var comesFromIntent = false

    /**
     * With dynamic tabs on, every selection goes to onTabClicked. Otherwise, while the menu is in
     * the Secondary state, the tap clears the navigation selection instead of opening the tab.
     */
    override fun scrollToPosition(position: Int) {
        setLastTabIndex(position)
        menuController.pauseFor(750)
        if (featureFlags.isDynamicTabsEnabled()) {
            onTabClicked(position)
        } else {
            when {
                menuState != Selection2.Secondary -> onTabClicked(position)
                else -> {
                    handleNavigationEvent(null)
                }
            }
        }
        // Position 0 emits ExitApp and every other position emits HideFab, so exactly one of the
        // two is sent per call.
        if (position == 0) {
            screenStateStream.emitEvent(LauncherAction.ExitApp)
        } else {
            screenStateStream.emitEvent(LauncherAction.HideFab)
        }
        val bundle = Bundle()
        // The current index is read before the switch takes effect, so the log records the from
        // and to tabs as separate strings.
        bundle.putString("currentTab", navigationController.currentIndex.toString())
        bundle.putString("nextTab", position.toString())
        screenStateStream.emitEvent(LauncherAction.FirebaseLog("manageOnTabSelected", bundle))
    }

    override fun reportHttpCall(httpCallSummary: HttpCallSummary) {
        // Both conditions must hold: a 403 whose body lacks that text does not refresh the page.
        if (httpCallSummary.responseCode == 403 && httpCallSummary.responseBody.contains("Session cookie invalid")) {
            refreshPage()
        }
    }

    override fun showMessage(message: String?, type: String?) {
        // Null or empty messages are dropped before any toast is built.
        if (message.isNullOrEmpty()) {
            return
        }
        // A null type compares unequal here and takes the plain toast path. Only "multilead"
        // messages depend on the feature flag.
        if (type.equals("multilead")) {
            if (featureFlags.isMultileadToastEnabled()) {
                val toastMessage: LauncherAction.ShowToast.ToastMessage = LauncherAction.ShowToast.ToastMessage.TextMessage(message)
                screenStateStream.emitEvent(LauncherAction.ShowToast(toastMessage, Toast.LENGTH_LONG))
            }
        } else {
            val toastMessage: LauncherAction.ShowToast.ToastMessage = LauncherAction.ShowToast.ToastMessage.TextMessage(message)
            screenStateStream.emitEvent(LauncherAction.ShowToast(toastMessage, Toast.LENGTH_LONG))
        }
    }

    override fun getFolderFragment(): Fragment {
        val chatNavigatorLocal = ChecklistFragment.create(
            this,
            { content: String? -> onChecklistAction(content) },
            // true unless the dynamic tabs are enabled and a tab index is pending
            takeIf { featureFlags.isDynamicTabsEnabled() }?.pendingTabIndex == null
        ) { fabConfiguration -> onChecklistFabChanged(fabConfiguration) }
        val fragment = chatNavigatorLocal
        // The fragment is registered under a fixed tag so the navigation controller can find it
        // later.
        navigationController.addDeepScreen(fragment, tag = "checklistFragment")
        return fragment
    }

    override fun getCategoryFragment(): Fragment {
        val myContactId = contactsRepository.currentUser().userId
        val guestListFragment = GuestListFragment.newInstance(
            myContactId,
            null,
            this,
            { content: String? -> onGuestListAction(content) },
            // true unless the dynamic tabs are enabled and the pending tab is the current one
            takeIf { featureFlags.isDynamicTabsEnabled() }?.let { it.pendingTabIndex != it.tabPosition } ?: true
        )
        navigationController.addDeepScreen(guestListFragment, tag = "guestListFragment")
        return guestListFragment
    }

    override fun pageClosed(position: Int) {
        // The screen lookup and back handling run on the main dispatcher. The call returns before
        // they happen.
        viewModelScope.launch(Dispatchers.Main) {
            val screen = navigationController.getCurrentScreenOfTab(position)
            // Only web screens that are also DeepNavigationScreen react. The page goes back in its
            // own history first, and only when it cannot does the tab pop to its previous
            // fragment.
            if (screen is WebViewScreen) {
                (screen as? DeepNavigationScreen)?.let { deepNavigationScreen ->
                    if (deepNavigationScreen.canGoBack()) {
                        deepNavigationScreen.goBack()
                    } else {
                        navigationController.goToPreviousFragment(position)
                    }
                }
            }
        }
    }

    private var lastTabIndex: Int = 0

    fun getCurrentTabIndex2(): Int {
        return lastTabIndex
    }

    override fun onLogoutChanged(logout: Boolean) {
        // On logout the secondary deep fragments are removed and the home tab is shown before any
        // screen is told about the change.
        if (logout) {
            screenStateStream.emitEvent(LauncherAction.ReloadPage)
            Timber.d("onAuthChanged: User is logging out --> Remove all secondary deep fragments")
            navigationController.run {
                removeAllDeepFragments()
                showHomeTab()
            }
        }
        // The identifier passed to each web screen is its index in this list. Native screens
        // refresh only if they implement the Callback, and the rest are skipped.
        navigationController.allScreensDeepNavigation.forEachIndexed { identifier: Int, deepScreen: DeepScreen ->
            when (deepScreen) {
                is WebViewScreen -> {
                    deepScreen.onAuthChanged(
                        identifier,
                        logout,
                        deepScreen == currentScreen,
                        isChatDialogShowing()
                    )
                }
                else -> {
                    Timber.d("Native screen - onAuthChanged: Refresh")
                    (deepScreen as? DeepNavigationController.Callback)?.onReturnFromScreen(true)
                }
            }
        }
        // The chat dialog is reloaded on login as well as logout.
        screenStateStream.emitEvent(LauncherAction.ReloadChatDialog(logout))
    }

    fun onMoreMenuTabSelected(moreMenuTab: PlainNavItem) {
        menuController.onMoreMenuSelected()
        hideSplash()
        screenStateStream.emitEvent(LauncherAction.HandleMoreMenuTabSelected(currentUrl))
        handleNavigationEvent(Selection2.Primary)
        // The menu is fetched only when no user menu is cached and the selection did not come from
        // an intent.
        if (webNavigator.getMenuData().userMenu == null) {
            hideLoading()
            if (!comesFromIntent) {
                webNavigator.loadMenu(true)
            }
        }
        // Tracking is optional: the URL builder is invoked only when the tab supplies one.
        val trackingUrl = moreMenuTab.getTracking()?.let { it() }
        if (trackingUrl != null) {
            analytics.trackInWebView(trackingUrl)
        }
    }

    fun onMyToolsTabSelected(myToolsTab: LinkNavItem) {
        handleNavigationEvent(Selection2.Secondary)

        // With dynamic tabs the tab selection is left to the tab layout, so SelectTab is emitted
        // only in the fixed-tab layout.
        if (!featureFlags.isDynamicTabsEnabled()) {
            screenStateStream.emitEvent(LauncherAction.SelectTab(tabIndex))
        }
        val trackingUrl = myToolsTab.getTracking()?.let { it() }
        if (trackingUrl != null) {
            analytics.trackInWebView(trackingUrl)
        }
        screenStateStream.emitEvent(LauncherAction.OpenSettings)
    }

    override fun getAppMenuEntry(): DownloadHelper.LoadingState {
        return downloadResultListener
    }

    override fun handleImportContactsError(
        importContactsErrorCallback: String?,
        targetUrlJSON: String?
    ) {
        // The callbacks are stored before the permission check, so they stay set even when
        // permission has to be requested.
        authScripts.setCallbacks(importContactsErrorCallback, targetUrlJSON)
        val permission = Manifest.permission.READ_CONTACTS
        val permissionState = PermissionChecks.checkSelfPermission(activityProvider(), permission)
        // Contacts are read on the io scheduler and delivered on the main thread. The subscription
        // is tied to compositeDisposable.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            screenStateStream.emitEvent(LauncherAction.ShowLoginDialog)
            val contactsSubscriber = authScripts.getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonArray: JSONArray -> onContactsImported(targetUrlJSON, jsonArray) },
                    { throwable: Throwable -> onContactsImportError(throwable) }
                )
            contactsSubscriber.addTo(compositeDisposable)
        } else {
            val permissions =
                arrayOf(permission)
            // Without the permission nothing is imported here. Only the request, with code 0, is
            // made.
            ActivityCompat.requestPermissions(activityProvider(), permissions, 0)
        }
    }

    fun handleBridgeCall(method: String, param: String) {
        when (method) {
            "LINKING", "LINKING_NAVBAR" -> {
                // Link calls are forwarded only while an action is pending. Unknown method names
                // do nothing.
                if (hasPendingAction()) {
                    (currentScreen as? DeepNavigationScreen)?.deepScreenHandler?.onUrlChanged(param)
                }
            }
            "UPLOAD", "UPLOAD_NAVBAR" -> {
            }
            "JAVASCRIPT", "JAVASCRIPT_NAVBAR" -> tabBarState?.webView?.evaluateJavascript(param)
        }
    }

    fun findTabPositionOfType(): Int {
        if (featureFlags.isDynamicTabsEnabled()) {
            // The first tab titled COMMUNITY wins. The result is -1 when none matches, and the
            // index is fixed at 3 when dynamic tabs are off.
            cards.forEachIndexed { index, navItem ->
                if (navItem.getTitle() == StringResources.COMMUNITY) return index
            }
            return -1
        } else {
            return 3
        }
    }

    fun clearPermissionActivityDate() {
        // -1 is written only when the key is absent. An existing value is never overwritten.
        preferences.takeUnless {
            it.contains(key = "permissionActivityDateAppearance")
        }?.putLong(key = "permissionActivityDateAppearance", value = -1L)
    }

    fun emitTabsEnabled(enabled: Boolean) {
        screenStateStream.emitEvent(LauncherAction.SetTabHostEnabled(enabled))
    }

    override fun setProgressVisible(visible: Boolean) {
        hasPendingNavigation = visible
    }

    override fun updateHeaderProfile(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int) {
        // The legacy avatar flag is true only for a logged-in user with a non-empty avatar URL.
        screenStateStream.emitEvent(
            LauncherAction.IsLegacyAvatar(isUserLogged && !avatarUrl.isNullOrEmpty())
        )
        // Tab 0 shows the avatar. On logout its image is cleared and the message count drops to 0.
        val fabConfig = tabProvider.invoke(0)
        if (isUserLogged) {
            if (fabConfig != null) {
                fabConfig.loadUrl(avatarUrl)
            }
            // When logged in, the count is updated only if a custom tab exists.
            if (chatFeature.hasCustomTab()) {
                setMessageCount(numMessages)
            }
        } else {
            if (fabConfig != null) {
                fabConfig.loadUrl(null)
            }
            setMessageCount(0)
        }
    }

    fun stripForceNoChatParam(nextWebScreen: WebViewScreen): String? {
        return if (nextWebScreen.webView?.url != null) {
            nextWebScreen.webView?.url?.replace("?forceNoChat=1", "")
                ?.replace("&forceNoChat=1", "")
        } else null
    }

    fun refreshTab(position: Int) {
        // Screens that are not WebViewScreen are ignored.
        when (val nextScreen = navigationController.arrayWithInitialTabsFragments[position]) {
            is WebViewScreen -> {
                nextScreen.webView?.let {
                    val url = stripForceNoChatParam(nextScreen)
                    // A missing or about:blank URL means the tab was never loaded, so it takes the
                    // initial-load path below.
                    if (url != null && url != "about:blank") {

                        currentScreen.run {
                            // A second load happens only when the stripped URL equals the
                            // handler's current URL. Tab 0 and the community tab reload with a
                            // referer, and the other tabs are refreshed.
                            if (canGeolocate(this) && (this as? DeepNavigationScreen)?.deepScreenHandler != null && nextScreen.deepScreenHandler?.currentUrl != null && url == nextScreen.deepScreenHandler?.currentUrl) {
                                if (position != 0 && position != findTabPositionOfType()) {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("3 - UpdateRefresh - Second loading for Vendors and Inspiration")
                                    menuController.refreshScreen(nextScreen)
                                } else {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("2 - UpdateRefresh - Second loading for Community or first Tab")
                                    screenStateStream.emitEvent(
                                        LauncherAction.LoadUrlWithReferer(
                                            nextScreen,
                                            url
                                        )
                                    )
                                }
                            } else {
                                Timber.tag("LauncherUsersAndroid")
                                    .d("4 - UpdateRefresh - Else")
                                menuController.refreshScreen(nextScreen)
                            }
                        }
                    } else {

                        with(currentScreen) {
                            if (this is DeepNavigationScreen && deepScreenHandler != null) {
                                // The initial URL is skipped while a deep link is loading for this
                                // tab, so it does not override the deep link.
                                if (!deepLinkHandler.isDeepLinkLoading(position)) {
                                    nextScreen.deepScreenHandler?.loadInitialUrl()
                                } else {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("Not loading initial URL because deep link is loading")
                                }
                                Timber.tag("LauncherUsersAndroid").d("1 - UpdateRefresh - Initial load for all sections")
                            }

                        }
                    }

                }
            }
        }
    }

    fun getAppVisible(): Boolean {
        return appLinkingActive
    }

    // Emits the action on the view model scope
    fun ActionQueue<LauncherAction>.emitEvent(value: LauncherAction) {
        // Each emission launches its own coroutine, so the caller does not wait for delivery.
        viewModelScope.launch {
            this@emitEvent.emitValue(value)
        }
    }

    fun handleDeviceToken() {
        // The token is sent only when the handler is enabled and a non-empty token is stored.
        if (deviceTokenHandler.isEnabled()) {
            val token = preferences.getString(key = "sharedPreferencesToken")
            if (!token.isNullOrEmpty()) {
                Timber.tag("DEVICE_TOKEN").d("Calling handleToken from MainActivity")
                deviceTokenHandler.handleToken(token, deviceIdProvider.provide())
            }
        }
    }

    private var connectionChangesDisposable: Disposable? = null
    private var hasPendingNavigation = false
    private lateinit var downloadResultListener: DownloadHelper.LoadingState

}
