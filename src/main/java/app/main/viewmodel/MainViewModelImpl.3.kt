package app.main.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthRepository
import chat.ChatFeature
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import contacts.ContactsRepository
import deeplink.DeepLinkChecker
import app.capabilities.Dismissible
import disposables.DisposableHolder
import disposables.DisposableHolderImpl
import events.EventRelay
import flags.FeatureFlags
import kotlin.jvm.functions.Function3
import home.HomeFragment
import navigation.screen.FragmentHost
import java.net.URL
import java.util.ArrayList
import javascript.JavascriptInterfaceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.launcher.action.LauncherAction
import loading.LoadingState
import checklist.managetask.ManageTaskFragment
import menu.MenuController
import app.launcher.moremenu.MoreMenuPanel
import nativehome.NativeHomeFragment
import app.dalrerio.PlannerNavigationController
import navigation.FlatNavItem
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.PlainNavItem
import net.wellavik.launcher.utils.ChatManager
import net.wellavik.launcher.utils.DownloadManager
import net.wellavik.launcher.utils.UrlParser
import app.pusher.PusherUserManager
import resources.StringResources
import session.SessionStore
import user.UserRepository
import user.state.UserStateManager
import search.SearchState
import search.VendorsFragment
import webview.WebViewFragment
import app.webview3.WebViewScreen
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.koin.core.component.KoinComponent
import io.reactivex.rxjava3.kotlin.addTo

@Suppress("TooManyFunctions")
class MainViewModelImpl(
    private val authRepository: AuthRepository,
    private val chatFeature: ChatFeature,
    private val bottomBarController: MoreMenuPanel,
    private val cookieManager: UserStateManager,
    private val menuController: MenuController,
    private val userRepository: UserRepository,
    private val analytics: AnalyticsUtils,
    private val deepLinkChecker: DeepLinkChecker,
    private val contactsRepository: ContactsRepository,
    private val downloadManager: DownloadManager,
    private val navigationController: PlannerNavigationController,
    private val chatManager: ChatManager,
    private val sessionStore: SessionStore,
    private val pusherUserManager: PusherUserManager,
    private val eventRelay: EventRelay,
    private val featureFlags: FeatureFlags,
    private val urlParser: UrlParser,
    private val defaultTabIndexProvider: () -> Int,
    private val isChatDialogShowing: () -> Boolean,
    private val stringProvider: (Int) -> String,
    private val innerNavigationDispatcherMain: Function3<Int, URL?, URL, Boolean>
) :
    ViewModel(),
    MainNavigationView,
    DisposableHolder,
    Dismissible,
    KoinComponent,
    Converter {

    private var comesFromIntent: Boolean = false
    private var loadingState: LoadingState? = null
    private var isScrolling: Boolean = false
    private var fromLogin: Boolean = false
    private var isGoogleLoginInProgress: Boolean = false
    private lateinit var downloadStatus: DownloadManager.Status
    private var tabCount: Int = 0

    private val disposables: DisposableHolderImpl = DisposableHolderImpl()

    private var isFabVisible: Boolean = false

    fun disableClickInTabHost() {
        emitTabsEnabled(false)
        getScreenStateStream().emitEvent(LauncherAction.SetRootLayoutClickable(false))
        viewModelScope.launch(Dispatchers.Default) {
            // Taps on the tabs and the root layout stay blocked for 750 ms. The wait runs in
            // viewModelScope, so if the ViewModel is cleared first the re-enabling events are
            // never sent.
            delay(750L)
            // Only the waiting runs on Dispatchers.Default. Re-enabling is switched to
            // Dispatchers.Main before the events are emitted.
            withContext(Dispatchers.Main) {
                emitTabsEnabled(true)
                getScreenStateStream().emitEvent(LauncherAction.SetRootLayoutClickable(true))
            }
        }
    }

    override fun storeGuid(guid: String?) {
        val disposable = pusherUserManager.subscribeAnonymous(guid)
            .Q(Schedulers.io())
            .C(AndroidSchedulers.mainThread())
            .R(PusherObserver())

        disposable.addTo(getCompositeDisposable())
    }

    override fun setFlag(value: Boolean) {
        getScreenStateStream().emitEvent(LauncherAction.SetFlag(value))
    }

    override fun getTabCount(): Int = tabCount

    override fun isComingFromIntent(): Boolean = comesFromIntent

    override fun showInboxTab() {

        val navigationController = navigationController
        val deepScreen = navigationController.getRootScreenOfTab(navigationController.getCurrentTabIndex()) as? FragmentHost

        if (deepScreen != null) {
            ManageTaskFragment().apply {
                setOnTaskSelectedListener { index -> closeSheet(deepScreen, index) }
            }.show(deepScreen.getNavigationManager(), ManageTaskFragment::class.java.simpleName)
        }
    }

    // Reloads the only web view of the current tab when the handler's URL and the loaded URL match
    override fun reloadCurrentWebViewIfNeeded() {
        // A reload needs all four conditions: no scrolling, fromLogin set, the menu closed and no
        // Google login in progress.
        if (!isScrolling && fromLogin && !getMenuController().isOpen() && !isGoogleLoginInProgress) {
            val currentTabIndex = getCurrentTabIndex()
            val badgeCount = getBadgeCount()
            // Skipped when getBadgeCount() is non-null and equals the current tab index.
            if (badgeCount == null || currentTabIndex != badgeCount) {
                val fragmentListOfTabIndex =
                    navigationController.getFragmentListOfTabIndex(currentTabIndex) as ArrayList<DeepScreen>?
                if (fragmentListOfTabIndex != null && fragmentListOfTabIndex.size == 1) {
                    val screen = fragmentListOfTabIndex[0]
                    if (screen is WebViewScreen) {
                        // Both the web view and its handler are needed for the path check and the
                        // reload.
                        if (screen.getWebView() == null || screen.getDeepScreenHandler() == null) {
                            return
                        }
                        if (!isSamePath(screen.getDeepScreenHandler()?.getCurrentUrl(), screen.getWebView()?.url)) {
                            return
                        }
                        screen.getDeepScreenHandler()?.reload()
                    }
                }
            }
        }
    }

    override fun isWebViewVisible(): Boolean {
        // All three must hold: the United States flag, a stored login and isLogged2.
        return featureFlags.isUnitedStates() && getUserStateManager().isStoredLogged() && getUserStateManager().isLogged2()
    }

    /**
     * Returns null while isBroadSearch is unset, otherwise "1" for true and "0" for false.
     */
    fun getBooleanFlagString(): String? =
        SearchState.isBroadSearch?.let { if (it) "1" else "0" }

    override fun openInbox() {
        val navigationController = navigationController

        // Only a HomeFragment host shows the menu dialog. Any other host does nothing.
        when (val currentHost = navigationController.getCurrentScreenHost()) {
            is HomeFragment -> currentHost.showMenuDialog()
        }
    }

    override fun dismissDialog() {
        val disposable = downloadManager.downloadFile()
            .r(Schedulers.io())
            .k(AndroidSchedulers.mainThread())
            .p(
                { file -> handleFileReady(file) },
                { error -> handleFileError(error) }
            )
        disposable.addTo(getCompositeDisposable())
    }

    fun canGeolocate(deepScreen: DeepScreen?): Boolean = deepScreen is WebViewFragment

    override fun openWebViewFragment(
        action: String?,
        url: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: JavascriptInterfaceManager?
    ) {
        // With a null manager nothing happens, not even hideSplash. Actions other than the ones
        // listed are ignored.
        when (javascriptInterfaceManager) {
            null -> {}
            else -> {
                when (action) {
                    "LINKING" -> {
                        javascriptInterfaceManager.addAction(action, url, icon)
                        if (isActiveWebViewFragment) {
                            // Only the active fragment hides the splash. The call is launched on
                            // Main within viewModelScope.
                            viewModelScope.launch(Dispatchers.Main) {
                                hideSplash()
                            }
                        }
                    }
                    "LINKING_NAVBAR" -> {
                        javascriptInterfaceManager.addNavbarAction(action, url, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                clearWebViewToken()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun openConversation(conversationId: Int) {
        if (featureFlags.isNativeFeedEnabled()) {
            val navigationController = navigationController
            // The inbox home is shown only on index 0 and only when it is not already in the list.
            // It is opened before the conversation in both cases.
            if (!navigationController.isInboxHomeScreenInList(navigationController.getCurrentIndex()) &&
                navigationController.getCurrentIndex() == 0
            ) {
                showInboxHome()
            }
        }
        openInboxConversation(conversationId)
    }

    override fun loadCurrentUrlWithReferer() {
        // The cast cannot fail because canGeolocate already required a WebViewFragment, and &&
        // stops at the first false. The third check guards the WebViewScreen cast below.
        if (canGeolocate(getCurrentScreen()) &&
            indexOfWebViewFragment(getCurrentScreen() as WebViewFragment) != 2 &&
            getCurrentScreen() is WebViewScreen
        ) {
            (getCurrentScreen() as? WebViewScreen)?.apply {
                getScreenStateStream().emitEvent(LauncherAction.LoadUrlWithReferer(this, this.getWebView()?.url))
            }
        }
    }

    override fun loadMoreMenuUser() {
        getWebNavigator().loadUser({ user -> onMoreMenuUser(user) }, { onOpenHomeTab() })
    }

    /**
     * As above, && reaches the cast only when canGeolocate has confirmed a WebViewFragment.
     */
    fun canGoToTop(deepScreen: DeepScreen?): Boolean = canGeolocate(deepScreen) &&
            (deepScreen as WebViewFragment).getDeepScreenHandler() != null

    override fun selectTab(position: Int) {

        // position must be a valid index into getNavItems(), otherwise the lookup throws.
        val fragment = getNavItems()[position]

        if (fragment is FlatNavItem) {
            fragment.getTracking()?.invoke()?.let { tag ->
                analytics.trackInWebView(tag)
            }

            if (featureFlags.isNativeFeedEnabled()) {
                // With the native feed, the tab's home URL is passed as both the current and the
                // next URL.
                innerNavigationDispatcherMain.invoke(
                    position,
                    urlParser.toUrl(fragment.getHomeUri().toString()),
                    urlParser.toUrl(fragment.getHomeUri().toString())
                )
            } else {
                if (fragment is FragmentNavItem) {
                    // Only FragmentNavItem tabs scroll their web view to the top and clear its
                    // history before returning to the root fragment.
                    getWebViewScreen()?.apply {
                        getWebView()?.scrollTo(0, 0)
                        clearWebViewHistory()
                    }
                }
                getScreenStateStream().emitEvent(LauncherAction.IsGoToRootFragment(true))
                navigationController.goToRootFragment()
            }
        } else if (fragment is LinkNavItem) {
            onMyToolsTabSelected(fragment)
        } else if (fragment is PlainNavItem) {
            getMenuController().hideBadge()
            getWebNavigator().collapsePanel()
        }

        // The position is logged as a string, e.g. position 3 becomes "3".
        val bundle = Bundle().apply { putString("tab", "" + position) }
        getScreenStateStream().emitEvent(LauncherAction.FirebaseLog("manageOnSameTabSelected", bundle))
        // The reselection callback runs 100 ms later on the main looper, after the events above
        // have been emitted.
        Handler(Looper.getMainLooper()).postDelayed(
            { onMoreMenuReselected(fragment) },
            100L
        )
    }

    /**
     * False whenever getBadgeCount() is null.
     */
    fun hasTabs2(): Boolean = getBadgeCount() != null && getBadgeCount() == defaultTabIndexProvider.invoke()

    override fun clearSession() {
        disableClickInTabHost()
        // Uses the same 750 ms as disableClickInTabHost, so the menu delay and the blocked taps
        // end together.
        getMenuController().showDelay(750)
        getMenuController().onRefresh()
    }

    override fun setFabVisible(visible: Boolean) {
        isFabVisible = visible
    }

    override fun getHomeScreen(): DeepScreen {
        // A NativeHomeFragment is always built. When the legacy home flag is on, it is dropped and
        // a HomeFragment is returned instead.
        val nativeHome = NativeHomeFragment.newInstance(getMenuController())
            .takeUnless { featureFlags.isLegacyHomeEnabled() }
        return nativeHome ?: HomeFragment.newInstance(getMenuController())
    }

    /**
     * A null url gives false. A null idLead is interpolated as "null". Matching is by substring,
     * so with idLead "42" both "authsolic=42" and "authsolic=421" match.
     */
    fun containsAuthSolic(url: String?, idLead: String?): Boolean = url != null && url.contains("authsolic=$idLead")

    override fun isInnerNavigation(currentURL: URL?, nextURL: URL): Boolean {
        // Uses the current tab position as the first argument.
        return innerNavigationDispatcherMain.invoke(getTabPosition(), currentURL, nextURL)
    }

    override fun openWebViewWithScript(
        action: String?,
        javascript: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: JavascriptInterfaceManager?
    ) {
        // Same rule as openWebViewFragment: with a null manager or an unlisted action nothing is
        // done.
        when (javascriptInterfaceManager) {
            null -> {}
            else -> {
                when (action) {
                    "JAVASCRIPT" -> {
                        javascriptInterfaceManager.addAction(action, javascript, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                hideSplash()
                            }
                        }
                    }
                    "JAVASCRIPT_NAVBAR" -> {
                        javascriptInterfaceManager.addNavbarAction(action, javascript, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                clearWebViewToken()
                            }
                        }
                    }
                    "SHOW_FLOATING_BUTTON" -> {
                        // The floating button is toggled only for the active fragment, using a 500
                        // ms value for both show and hide.
                        if (isActiveWebViewFragment) {
                            getScreenStateStream().emitEvent(
                                LauncherAction.FloatingButtonVisibility(true, 500L, javascriptInterfaceManager)
                            )
                        }
                    }
                    "HIDE_FLOATING_BUTTON" -> {
                        if (isActiveWebViewFragment) {
                            getScreenStateStream().emitEvent(
                                LauncherAction.FloatingButtonVisibility(false, 500L, javascriptInterfaceManager)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getSearchFragment(broadSearch: String): VendorsFragment {
        val newVendorInstance = VendorsFragment.newInstance(
            broadSearch,
            stringProvider(StringResources.vendorsTitle),
            getMenuController()
        )
        // The new fragment is registered at index 0 under the tag "vendorsFragment" before it is
        // returned.
        navigationController.addDeepScreen(newVendorInstance, 0, "vendorsFragment")
        return newVendorInstance
    }

    fun setNavbarVisible(visible: Boolean) {
        getScreenStateStream().emitEvent(LauncherAction.HandleFabVisibility(visible))
    }

    override fun openWebsiteById(id: String?) {
        val disposable = pusherUserManager.subscribeSigned(id)
            .Q(Schedulers.io())
            .p { payload -> onScreenEvent(payload) }
            .C(AndroidSchedulers.mainThread())
            .R(PusherObserver())
        disposable.addTo(getCompositeDisposable())
    }
}
