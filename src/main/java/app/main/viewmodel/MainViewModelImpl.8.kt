package app.main.viewmodel

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.ChatManager
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import config.AppConfiguration
import flags.FeatureFlags
import app.consent.onetrust.ConsentManager
import core.Screen
import core.WebScreen
import deeplinks.DeepLinkManager
import delegate.MainDelegate
import delegate.MainDelegateImpl
import dialogs.DialogManager
import events.MainEvent
import app.launcher.action.UrlSource
import app.guestlist.GuestListFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messaging.MessagesRepository
import navigation.MainDeepNavigationController
import navigation.TabNavigator
import navigation.TabStateStore
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.launcher.utils.FileHelper
import net.wellavik.launcher.utils.UrlParser
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import notifications.NotificationsManager
import screens.PlannerScreen
import session.SessionManager
import tabs.TabItem
import tabs.WebTabItem
import tracking.LogoutTracker
import tracking.TrackingManager
import user.UserDataRepository
import user.UserProvider
import vendors.VendorsManager
import webapp.WebAppListener
import webbridge.WebBridgeListener
import java.net.MalformedURLException
import java.net.URL
import timber.log.Timber

/**
 * Main view model: tab navigation, web screen bridge callbacks and session actions.
 */
class MainViewModelImpl(
    private val trackingManager: TrackingManager,
    private val messagesRepository: MessagesRepository,
    private val dialogManager: DialogManager,
    private val sessionManager: SessionManager,
    private val notificationsManager: NotificationsManager,
    private val deepLinkManager: DeepLinkManager,
    private val fileHelper: FileHelper,
    private val tabNavigator: TabNavigator,
    private val deepNavigationController: MainDeepNavigationController,
    private val tabStateStore: TabStateStore,
    private val vendorsManager: VendorsManager,
    private val chatManager: ChatManager,
    private val appConfiguration: AppConfiguration,
    private val userDataRepository: UserDataRepository,
    private val userProvider: UserProvider,
    private val featureFlags: FeatureFlags,
    private val consentManager: ConsentManager,
    private val logoutTracker: LogoutTracker,
    private val urlParser: UrlParser,
    private val preferencesProvider: PreferencesProvider
) : ViewModel(), MainViewModel, MainDelegate, WebBridgeListener, WebAppListener, Converter {

    lateinit var fileType: FileHelper.FileType

    var pendingTabIndex: Int = 0

    var lastTabIndex: Int = 0

    override var pendingRefresh: Boolean = false

    private var hasPendingAction: Boolean = false

    private val delegate = MainDelegateImpl()

    /**
     * Only a PlannerScreen is refreshed. Any other current screen is left as is.
     */
    fun refreshPlannerScreen() {
        val currentScreen = getCurrentScreen()
        if (currentScreen is PlannerScreen) {
            currentScreen.presenter?.refresh()
        }
    }

    override fun initAlternativeBilling(context: Context) {
        if (featureFlags.isAlternativeBillingEnabled()) {
            // Initialisation runs only when the flag is on, and off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                alternativeBillingManager.init(viewModelScope, context)
            }
        }
    }

    override fun onAuthGateway(isRegister: Boolean, jsonString: String?, origin: String) {
        // Malformed payloads are forwarded as null data
        val data = jsonString?.let {
            try {
                convertFromJsonRaw(it, AuthJsGatewayData::class)
            } catch (e: Throwable) {
                null
            }
        }
        // Always emits, even when data is null, whether from a null or an unparseable payload.
        getAuthGatewaySubject().onNext(Triple(isRegister, data, origin))
    }

    override fun createGuestListFragment(): Fragment {
        val userId = userProvider.currentUser().userId
        // takeIf yields null when new tabs are off, so isOutsideTab is then always true.
        val viewModel = takeIf { featureFlags.isNewTabsEnabled() }
        // The fragment is opened outside its tab unless the selected tab is this view model's tab
        val isOutsideTab = viewModel?.let { it.getSelectedTab() != it.getTabPosition() } ?: true
        val fragment = GuestListFragment.newInstance(
            userId,
            GuestListNavigator.Main,
            this,
            { value: String -> onGuestListEvent(value) },
            isOutsideTab
        )
        deepNavigationController.addDeepScreen(fragment, tag = "guestListFragment")
        return fragment
    }

    /**
     * Returns true whenever this tab matches the URL, even when the branch below posts no
     * NavigationHandled. tabIndex is the tab's own index for a WebTabItem and 0 for any other
     * item. indexOf is the item's place in getTabItems(): -1 if absent, which falls to the else
     * branch.
     */
    fun TabItem.handleTabUrl(tabs: List<DeepScreen>, url: URL): Boolean {
        val uri = Uri.parse(url.toString())
        if (matches(uri)) {
            val tabIndex = if (this is WebTabItem) {
                // With new tabs off, the position is used instead of getTabIndex().
                val index = getTabIndex().takeIf { featureFlags.isNewTabsEnabled() } ?: getPosition()
                // The pending tab is recorded only while a non-empty pending section is waiting.
                if (!TextUtils.isEmpty(tabStateStore.getPendingSection())) {
                    tabStateStore.setPendingTab(index)
                }
                index
            } else {
                0
            }
            val indexOf = getTabItems().indexOf(this)
            // SelectTab is posted only when the tab changes, so selecting the current tab again is
            // avoided.
            if (getCurrentTabIndex() != indexOf) {
                getEvents().postEvent(MainEvent.SelectTab(indexOf))
            }
            when (indexOf) {
                0 -> {
                    deepNavigationController.setCurrentIndex(tabIndex)
                    openUrl(url.toString(), tabIndex, false)
                    getEvents().postEvent(MainEvent.NavigationHandled)
                }
                1 -> {
                    deepNavigationController.setCurrentIndex(tabIndex)
                    // Any deep screens stacked on this tab are cleared before it loads the new
                    // URL.
                    deepNavigationController.removeAllDeepFragmentsForCurrentTab()
                    if (featureFlags.isSecondTabNativeEnabled()) {
                        tabNavigator.navigate(url, tabIndex, this@MainViewModelImpl, getTabPosition())
                    } else if (isWebScreenReady(tabs[tabIndex])) {
                        (tabs[tabIndex] as Screen).presenter?.loadUrl(url.toString())
                    }
                    getEvents().postEvent(MainEvent.NavigationHandled)
                }
                else -> {
                    // This branch does nothing, and posts no NavigationHandled, unless the current
                    // screen is a web screen with a presenter. The URL is then loaded into
                    // tabs[tabIndex], not into the current screen.
                    val currentWebScreen = getCurrentScreen() as? WebScreen
                    if (currentWebScreen?.presenter != null) {
                        (tabs[tabIndex] as? Screen)?.presenter?.loadUrl(url.toString())
                        getEvents().postEvent(MainEvent.NavigationHandled)
                    }
                }
            }
            return true
        }
        return false
    }

    fun loadUrlInBackground(stringUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            resolveUrl(stringUrl)
        }
    }

    fun WebScreen.clearWebHistory() {
        // History is cleared, and onHistoryCleared called, only when the web view has a loaded
        // URL.
        webView?.takeIf { it.url != null }?.let { view ->
            view.clearHistory()
            onHistoryCleared()
        }
    }

    override fun requestFile() {
        // The file is created on the IO scheduler and both callbacks run on the main thread. The
        // disposable is kept with the others.
        val disposable = fileHelper.createFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> onFileCreated(file) }, { error -> onFileError(error) })
        getDisposables().add(disposable)
    }

    fun setWebViewsResumed(resume: Boolean) {
        // Every initial tab web view is resumed or paused together. continue keeps a resumed view
        // from being paused again.
        for (screen in deepNavigationController.getArrayWithInitialTabsFragments()) {
            if (screen is WebScreen && screen.webView != null) {
                if (resume) {
                    screen.webView?.onResume()
                    continue
                }
                screen.webView?.onPause()
            }
        }
    }

    override fun showPostSignupLayer(name: String) {
        getEvents().postEvent(MainEvent.ShowPostSignupLayer(name))
    }

    override fun sendAction(action: String) {
        val disposable = getActionUseCase().execute(action)
            .subscribeOn(Schedulers.io())
            .subscribe()
        getDisposables().add(disposable)
    }

    fun showFabButton(fabButton: Boolean) {
        getEvents().postEvent(MainEvent.FabButton(fabButton))
    }

    override fun quariLinBar(visible: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // The current screen is read on the main thread when the coroutine runs, not when the
            // bridge call arrives.
            if (canHandleWebAction(getCurrentScreen())) {
                if ((getCurrentScreen() as? Screen)?.presenter != null) {
                    (getCurrentScreen() as? Screen)?.presenter?.quariLinBar(visible)
                }
            }
        }
    }

    override fun openImportContacts() {
        importContacts(null, null)
    }

    override fun setContentState(value: Boolean) {
        getEvents().postEvent(MainEvent.ContentState(value))
    }

    override fun uploader(type: String?, target: String?, callback: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            // When the uploader is blocked, the call is ignored. Otherwise the upload data is
            // filled before ShowUploader is posted.
            if (!isUploaderBlocked()) {
                uploadData.setType(type)
                uploadData.setTarget(target)
                uploadData.setCallback(callback)
                getEvents().postEvent(MainEvent.ShowUploader)
            }
        }
    }

    override fun logout() {
        val accountId = userDataRepository.getAccountId()
        val accountEmail = userDataRepository.getAccountEmail()
        // The account values are read and tracked before the session logout runs.
        logoutTracker.track(accountId, accountEmail)
        getSessionManager().logout()
        updateUserHeader(false, "", 0)
        onLoggedOut()
    }

    override fun openPage(page: String?) {
        getEvents().postEvent(MainEvent.OpenPage(page))
    }

    override fun hasWebPresenter(): Boolean {
        val currentScreen = getCurrentScreen()
        return isWebScreen(currentScreen) && (currentScreen as? Screen)?.presenter != null
    }

    /**
     * With new tabs off, the request first jumps to tab 0. A URL that shouldOverrideUrl claims is
     * not loaded here, and any open dialog is dismissed. A native or non-web current screen leads
     * to navigateToUrl. That call uses tabIndex only with new tabs and tab 0 otherwise. A web
     * screen with a presenter loads the URL in place. Without a presenter, nothing happens. A
     * malformed URL is logged and dropped.
     */
    fun openUrl(url: String, tabIndex: Int, calledFromPlanningTools: Boolean) {
        if (!featureFlags.isNewTabsEnabled() && getCurrentTabIndex() != 0) {
            getEvents().postEvent(MainEvent.SelectTab(0))
        }
        val currentScreen = deepNavigationController.getCurrentScreen()
        try {
            if (!shouldOverrideUrl(null, urlParser.parse(url))) {
                if (currentScreen is NativeScreen || currentScreen !is WebScreen) {
                    if (featureFlags.isNewTabsEnabled()) {
                        navigateToUrl(url, tabIndex, calledFromPlanningTools = calledFromPlanningTools)
                        return
                    }
                    navigateToUrl(url, 0)
                    return
                }
                if (isWebScreen(currentScreen)) {
                    (currentScreen as Screen).presenter?.let {
                        it.loadUrl(url)
                        return
                    }
                }
            } else if (getDialogManager().isShowing()) {
                getDialogManager().dismiss()
            }
        } catch (e: MalformedURLException) {
            Timber.e(e)
        }
    }

    /**
     * Both values must be "top", "bottom", "both" or "none", in any case, and are passed on in
     * lower case. For example, "TOP" and "None" become "top" and "none". A null or unknown value
     * in either one drops the whole call.
     */
    override fun handleBarsMode(visibility: String?, lock: String?) {
        val visibilityMode = when {
            "top".equals(visibility, ignoreCase = true) -> "top"
            "bottom".equals(visibility, ignoreCase = true) -> "bottom"
            "both".equals(visibility, ignoreCase = true) -> "both"
            "none".equals(visibility, ignoreCase = true) -> "none"
            else -> null
        }
        val lockMode = when {
            "top".equals(lock, ignoreCase = true) -> "top"
            "bottom".equals(lock, ignoreCase = true) -> "bottom"
            "both".equals(lock, ignoreCase = true) -> "both"
            "none".equals(lock, ignoreCase = true) -> "none"
            else -> null
        }
        if (visibilityMode != null && lockMode != null) {
            viewModelScope.launch(Dispatchers.Main) {
                if (canHandleWebAction(getCurrentScreen())) {
                    if ((getCurrentScreen() as? Screen)?.presenter != null) {
                        (getCurrentScreen() as? Screen)?.presenter?.handleBarsMode(visibilityMode, lockMode)
                    }
                }
            }
        }
    }

    /**
     * With new tabs, only INTENT URLs try native handling first, and MORE_MENU selects the tab
     * before opening. With new tabs off, every source tries native handling first. Only
     * PLANNING_TOOLS marks the load as coming from planning tools.
     */
    fun handleUrl(urlString: String, url: URL, tabIndex: Int, urlSource: UrlSource) {
        when (featureFlags.isNewTabsEnabled()) {
            true -> when (urlSource) {
                UrlSource.MORE_MENU -> {
                    getEvents().postEvent(MainEvent.SelectTab(tabIndex))
                    openUrl(urlString, tabIndex, false)
                }
                UrlSource.INTENT -> {
                    if (!handleNativeUrl(url)) {
                        openUrl(urlString, tabIndex, false)
                    }
                }
                else -> openUrl(urlString, tabIndex, urlSource == UrlSource.PLANNING_TOOLS)
            }
            false -> {
                if (!handleNativeUrl(url)) {
                    openUrl(urlString, tabIndex, urlSource == UrlSource.PLANNING_TOOLS)
                }
            }
        }
    }

    override fun dispatchPending() {
        delegate.dispatchPending()
    }
}
