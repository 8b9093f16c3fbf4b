/*
 * Declares, with no method bodies, what the main screen's view model must offer its host. That
 * covers web view and URL handling, tab selection and history, login and session state, and
 * loading, splash and refresh indicators. It also covers sharing, downloads, and forwarding of
 * activity lifecycle and intents. Implementers also take on the obligations of BaseViewModel and
 * InboxNavigator. The only behaviour fixed here is the default argument of handleNewUrl; every
 * other result, state and call order is left to the implementing class.
 */
package app.main.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import authcontract.AuthResult
import viewmodel.BaseViewModel
import app.chat.view.ConversationView
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.launcher.action.LauncherAction
import app.launcher.action.ScreenModel
import app.launcher.action.UrlSource
import app.launcher.moremenu.MoreMenuPanel
import navigation.NavItem
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.DownloadHelper
import org.json.JSONArray
import providers.InboxNavigator
import io.reactivex.rxjava3.core.Observable
import ui.selection.Selection2
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState.SessionState
import actions.ActionQueue
import androidx.fragment.app.Fragment
import user.state.UserStateManager
import app.webactions.WebActions
import app.webview3.WebViewScreen
import java.net.URL

interface MainNavigationView :
    BaseViewModel, InboxNavigator {
    fun reportHttpCall(httpCallSummary: HttpCallSummary)
    /**
     * Exposed as an RxJava 3 CompositeDisposable, a container that lets several subscriptions be
     * added and then cancelled together with one clear or dispose call.
     */
    val compositeDisposable: CompositeDisposable
    /**
     * currentURL is nullable while nextURL is not, so a caller without a current page can still
     * ask but must always supply the target.
     */
    fun shouldOverrideUrl(currentURL: URL?, nextURL: URL): Boolean
    /**
     * Takes the same parameters as openWebViewFragment, except that a script string takes the
     * place of the URL. Both take the WebActions type returned by getJavascriptInterfaceManager,
     * which may be null.
     */
    fun openWebViewWithScript(
        action: String?,
        javascript: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: WebActions?
    )
    fun openWebViewFragment(
        action: String?,
        url: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: WebActions?
    )
    fun openWebsiteById(id: String?)
    /**
     * One of several members typed DeepScreen, alongside getCurrentScreen, getHomeScreen and
     * createVendorsScreen, so any of their results fits wherever a DeepScreen is expected.
     */
    val deepLinkScreen: DeepScreen
    val webNavigator: MoreMenuPanel?
    fun sendUrlCallback(errorCallback: String?, targetUrlJSON: String?)

    fun setFromIntent(comesFromIntent: Boolean)
    fun handleActivityResult(intent: Intent?)
    fun createPushNotification(title: String?, message: String?, url: String?)
    fun showLoadingDialog()
    fun initializeSdk(context: Context)
    fun showLoading()
    fun setLoggedState(logout: Boolean)
    fun hideLoading()
    fun setOfflineMode(value: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun setTabBadge(count: Int)
    fun setRefreshing(refreshing: Boolean)
    fun setPullToRefresh(enable: Boolean)
    fun setSelectedTab(numTab: Int)
    fun setTabSwitching(isTabSwitching: Boolean)
    fun setAppVersion(appVersion: String)
    fun clearSession()
    fun onLogoutChanged(isLogged: Boolean)
    fun setNotificationsEnabled(value: Boolean)
    fun updateCounter(counter: Int)
    fun onAuthSuccess(authOutput: AuthResult)
    val screenStateStream: ActionQueue<LauncherAction>
    fun onBackPressed()
    fun hasTabs(): Boolean
    fun scrollToPosition(position: Int)
    fun appWebViewGoToTop()
    fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?)
    fun setTabsVisible(visible: Boolean)
    fun selectTab(position: Int)
    /**
     * Returns Int?, so callers must handle a null result, unlike getCurrentTabIndex and
     * getTabIndex, whose Int return type is non-null.
     */
    fun pendingTabIndex(): Int?
    fun getTabCount(): Int
    /**
     * urlSource defaults to UrlSource.WEB, so a two-argument call such as handleNewUrl(url, 0)
     * passes UrlSource.WEB to the implementer.
     */
    fun handleNewUrl(urlString: String, tabIndex: Int, urlSource: UrlSource = UrlSource.WEB)
    fun setNavigationVisibility(visibility: String?, lock: String?)
    fun setErrorState(error: Boolean)
    /**
     * Both take a Bundle, matching Android's save and restore instance state callbacks, so a host
     * can forward them directly.
     */
    fun onSaveInstanceState(outState: Bundle)
    fun onRestoreInstanceState(savedInstanceState: Bundle)
    fun setDeepLinks(array: String?)
    fun googleLoginWithCallback(extraParams: String?)
    fun googleLogin()
    fun appFacebookLogin()
    fun geolocate()
    fun uploader(type: String?, beforeCallback: String?, errorCallback: String?)
    fun openConcierge(javascript: String?, conciergeAvatar: String?)
    fun onGUIDReceived(value: String?)
    fun handleJsonMessage(jsonString: String)
    fun storeGuid(guid: String?)
    fun handleRegistrationResult(isRegister: Boolean, jsonString: String?, origin: String)
    fun showPostSignupLayer(name: String)
    fun appShare(action: String?, data: String?)
    fun openWebUrl(url: String?, type: String)
    fun openUrl(url: String?)
    fun openExternalLink(url: String?, tracking: String?)
    fun facebookLoginWithCallback(extraParams: String?)
    fun dismissDialog()
    fun setMessageCount(numMessages: Int)
    fun reloadPage()
    fun hideToolbar()
    fun downloadImage(url: String?, type: String)
    fun refreshPage()
    fun setAuthLinks(authLink: String, unauthLink: String)
    fun trackEvent(type: String, tracking: String?, params: String?)
    fun loadUrl(url: String?)
    fun openPage(page: String?)
    fun attachContext(context: Context)
    fun setTabVariable(variable: String?, value: String?, tabPosition: Int)
    fun hasPendingAction(): Boolean
    fun isActiveTabFragment(): Boolean
    fun showMessage(message: String?, type: String?)
    fun handleJsonArray(jsonArray: JSONArray?)
    fun handleAction(action: String)
    /**
     * Nullable return, so callers must check for an absent tab bar state before use.
     */
    fun getTabBarState(): WebViewScreen?
    fun updateMoreMenuUser(moreMenuUser: MoreMenu.User?)
    fun onPause()
    fun onResume()
    fun showSplash()
    fun hideSplash()
    fun onNewIntent(intent: Intent?)
    fun getAppMenuEntry(): DownloadHelper.LoadingState
    val tabPosition: Int
    fun clearSavedTabId()
    fun onHomeReset()
    fun getToolbarController(): UserStateManager
    fun restartActivity()
    fun setLoaderVisible(visible: Boolean)
    fun observeSessionState(observer: Observable<SessionState>)
    fun getJavascriptInterfaceManager(): WebActions?
    fun isWebViewVisible(): Boolean
    fun getCurrentScreen(): DeepScreen
    fun getCurrentTabIndex(): Int
    val isLoggedIn: Boolean
    fun getCards(): List<NavItem>
    fun getUserSession(): Fragment
    fun attachView(context: Context)
    fun dispose()
    /**
     * Returns a non-null String even though targetUrlJSON may be null, so callers get a string
     * back in either case.
     */
    fun buildGenericUrl(targetUrlJSON: String?, genericPath: String): String
    /**
     * Takes the same error-callback and target-URL JSON pair as sendUrlCallback and
     * appForceImportContacts.
     */
    fun handleImportContactsError(importContactsErrorCallback: String?, targetUrlJSON: String?)
    fun getMenucontroller(): ConversationView
    fun navigateTo(screen: ScreenModel)
    fun handleNavigationEvent(selection: Selection2?)
    fun setUserInfo(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int)

    // Called by MainActivity (shellmain): members of the main screen's view model that the interface lacked.
    fun appForceImportContacts(errorCallback: String?, targetUrlJson: String?)
    fun getHomeScreen(): DeepScreen
    fun createVendorsScreen(): DeepScreen
    fun logout()
    fun cancelLogout(activity: android.app.Activity)
    /**
     * Written with full names because the simple name Observable is already bound to the RxJava 3
     * import. This parameter is an RxJava 2 io.reactivex Observable of ReactiveNetwork's rx2
     * Connectivity, unlike observeSessionState, which takes an RxJava 3 Observable. A stream of
     * one kind can't be passed where the other is declared.
     */
    fun observeConnectivity(observer: io.reactivex.Observable<com.github.pwittchen.reactivenetwork.library.rx2.Connectivity>)
    fun currentSection(): String?
    fun isProgrammaticTabSelection(): Boolean
    fun setProgrammaticTabSelection(programmatic: Boolean)
    fun setTabClicked(clicked: Boolean)
    fun onTabReselected(position: Int)
    fun isScrollSyncEnabled(): Boolean
    /**
     * Typed as MutableList, so the interface lets callers add, remove or reorder entries directly
     * rather than through a method.
     */
    val navigationHistory: MutableList<Int>
    fun onAppBackgrounded()
    fun onStop()
    fun onCountdownChanged(async: Boolean)
    fun onDiscussionClicked()
    fun onPermissionRequestResult(denied: Boolean)
    fun onStoragePermissionGranted()
    fun onMediaPermissionGranted()
    fun openNativeLogin(isSignUp: Boolean, url: String?, options: auth.AuthOptions)
    fun preloadUrl(url: String)
    fun refreshCategories(force: Boolean)
    fun reloadUser()
    fun setShouldReload(shouldReload: Boolean)
    fun submitDialogResult(first: String?, second: String?)
    fun reload()
    fun getTabIndex(): Int
    /**
     * Takes a tab index to restore; no range is declared, so the implementer must handle
     * out-of-range values.
     */
    fun restoreTabIndex(tabIndex: Int)
    fun setContacts(contacts: JSONArray?)
    fun clearCache()
    fun reloadAllFragments(reload: Boolean)
}
