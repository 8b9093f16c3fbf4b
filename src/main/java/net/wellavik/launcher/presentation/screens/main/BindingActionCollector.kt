/*
 * Turns each LauncherAction emitted on a flow into one side effect on the main screen. That effect
 * is a MainActivity method call, a change to one of its views, a value pushed into its view model,
 * or an analytics event. emit hands every value to handleAction, whose single when picks the
 * branch by the action's type. The collector keeps no state of its own. Back presses and cookie
 * callbacks also read the navigation view's current screen. Branches touch views directly, so
 * values must arrive on the main thread.
 */
package net.wellavik.launcher.presentation.screens.main

import app.launcher.action.LauncherAction
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.shareContent
import com.bravatec.android.lib.design_system.extension.setBadge
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import login2.LoginScreen
import app.main.viewmodel.MainNavigationView
import app.webview3.WebViewScreen
import kotlinx.coroutines.Dispatchers
import app.auth4.CookieStore
import app.domain.DomainConfig
import org.koin.android.ext.android.get

/**
 * Both references are held for as long as this collector lives, so the activity stays reachable
 * while the flow collection using it runs.
 */
class BindingActionCollector(
    private val activity: MainActivity,
    private val navigationView: MainNavigationView
) : FlowCollector<LauncherAction> {

    /**
     * Actions are handled one at a time: the next value is not taken until handleAction returns.
     * An exception thrown by any branch propagates out of the collect call that owns this
     * collector.
     */
    override suspend fun emit(value: LauncherAction) {
        handleAction(value)
    }

    private suspend fun handleAction(action: LauncherAction) {
        // Most branches pass fields straight to one call, but a few filter or reshape them.
        // SelectTab skips the call when that tab is already selected. HandleMoreMenuTabSelected
        // and UpdateHomeTab do nothing when urlForCheckMenuList is null or there is no tab at
        // index 0. ShowBottomSheet inverts its flag, so isVisible = true opens the auth screen
        // with openSignup = false. The view-model branches mix setValue, which delivers on the
        // calling thread, with postValue, which hands the value to the main thread later.
        when (action) {
            is LauncherAction.OpenProfile -> MainActivity.showProfileDialog(activity)
            is LauncherAction.FirebaseLog -> FirebaseAnalytics.getInstance(activity).logEvent(action.name, action.params)
            // Sent as the contacts are read: the progress dialog that their answer dismisses.
            is LauncherAction.ShowLoginDialog -> activity.showProgressDialog()
            is LauncherAction.ContactsImportedSuccess -> activity.importGuests(action.jsonArray, action.targetUrlJSON)
            is LauncherAction.ContactsImportedError -> activity.onContactsImportError(action.throwable)
            is LauncherAction.AnimateFAB -> activity.updateFloatingButton(
                action.show,
                action.duration,
                action.javascriptInterfaceManager
            )

            is LauncherAction.OpenInbox -> {
                // This action carries no data: the inbox opens at its start.
                activity.openInbox()
            }

            is LauncherAction.LoadUrlWithReferer -> activity.loadInWebScreen(action.webFragment, action.url)
            is LauncherAction.AppImportContacts -> activity.importContacts(action.page)
            is LauncherAction.CreatePushNotification -> activity.showLocalNotification(action.title, action.message, action.url)
            is LauncherAction.DownloadImage -> activity.onFileDownloaded(action.file, action.type, action.downloadResultListener)
            is LauncherAction.ShowToast -> {
                // A Resource message is looked up through the activity's getString and a Text
                // message is used as given, so showToast always receives a plain string.
                val message = when (val toastMessage = action.message) {
                    is LauncherAction.ShowToast.ToastMessage.Resource -> activity.getString(toastMessage.resource)
                    is LauncherAction.ShowToast.ToastMessage.Text -> toastMessage.text
                }
                activity.showToast(message, action.duration)
            }

            is LauncherAction.BackPressed -> {
                // Only a WebViewScreen reacts, by scrolling to the top. Any other screen, or a
                // null current screen, makes this action a no-op, and nothing else handles the
                // press in this branch.
                val currentScreen = navigationView.getCurrentScreen()
                (currentScreen as? WebViewScreen)?.appWebViewGoToTop()
            }

            is LauncherAction.ReloadPage -> activity.refreshWebView()
            // A bar already on the tab (moved by the router itself) is not reselected, which would reset the tab.
            is LauncherAction.SelectTab -> if (activity.tabLayout.selectedTabPosition != action.tabIndex) activity.selectTab(action.tabIndex)
            is LauncherAction.Noop -> activity.dismissBottomSheet()
            is LauncherAction.SendIntent -> activity.sendIntentUri(action.uri, action.url)
            is LauncherAction.OpenWithExternalActivity -> activity.openExternalActivity(action.urlString)
            is LauncherAction.SendIntentUrl -> activity.sendIntentUrl(action.url)
            is LauncherAction.ShowFacebookDialog -> activity.shareLink(action.text, action.url)
            is LauncherAction.LoadUrlOnTab -> activity.openUrlInTab(action.url, action.tab)
            is LauncherAction.OpenReviewsDialog -> activity.updateUser(action.currentUser)
            is LauncherAction.ShowBottomSheet -> activity.showAuthScreen(
                action.onDismiss, openSignup = !action.isVisible, originZone = action.originZone
            )

            is LauncherAction.NavigateToUrl -> activity.openUrl(action.url)
            is LauncherAction.ExitApp -> activity.finishAffinity()
            is LauncherAction.HideFab -> activity.floatingButtons.visibility = View.GONE
            is LauncherAction.HandleSlidingUpPanelState -> activity.slidingPanel.panelState = action.state
            is LauncherAction.OpenSettings -> activity.showTabDialog()
            is LauncherAction.HandleMoreMenuTabSelected -> action.urlForCheckMenuList?.let { activity.refreshMenuPanel(it) }
            is LauncherAction.SetRootLayoutClickable -> activity.mainLayout.isClickable = action.isClickable
            is LauncherAction.SetTabHostEnabled -> activity.tabLayout.isEnabled = action.isEnabled
            is LauncherAction.Dismiss -> activity.performBackPress()
            is LauncherAction.UpdateHomeTab -> activity.tabLayout.getTabAt(0)?.setBadge(action.numMessages)
            is LauncherAction.Clear -> activity.showConfirmDialog()
            is LauncherAction.Ignore -> activity.openCameraCapture()
            is LauncherAction.OpenHome -> activity.pickVisualMedia()
            is LauncherAction.OpenConsent -> activity.handleScreenAction(action.screen)
            is LauncherAction.ShowSnackBar -> activity.showSnackBar(action.text, action.url, action.type)
            is LauncherAction.HandleChatBubbleVisibility -> activity.updatePusherVisibility(action.isScreenVisible, action.isIconPusherVisible)
            is LauncherAction.HandleLaunchUrl -> activity.handleLaunchUrl(action.url)
            is LauncherAction.HandleFabVisibility -> activity.setFloatingActionVisible(action.visible)
            is LauncherAction.ClickFab -> activity.configureFloatingAction(action.fabConfiguration)
            is LauncherAction.ConfigureAccessibilityFab -> activity.setFabAccessibility(action.fabButton)
            is LauncherAction.ManagePostSignupLayer -> activity.onUserNameUpdated(action.name)
            is LauncherAction.ShareContent -> activity.shareContent(
                action.dialogTitle,
                action.type,
                action.textToShare,
                action.subject
            )

            is LauncherAction.ReloadChatDialog -> activity.showBottomBarDialog(action.logout)
            is LauncherAction.CheckUrlHeadResponse -> activity.resolveUrl(action.url)
            is LauncherAction.ChangeBadge -> activity.updateBadgeCount(action.counter)
            is LauncherAction.OpenAuthScreen -> activity.viewModel.authEvents.postValue(action.event)
            is LauncherAction.UpdateBadgeValue -> activity.viewModel.badgeValue.setValue(action.value)
            is LauncherAction.IsGoToRootFragment -> activity.viewModel.goToRootFragment.setValue(action.value)
            is LauncherAction.IsLegacyAvatar -> activity.viewModel.legacyAvatar.setValue(action.value)
            is LauncherAction.IsLegacyWebsite -> activity.viewModel.legacyWebsite.postValue(action.value)
            is LauncherAction.IsUserLogged -> activity.viewModel.userLogged.postValue(action.value)
            is LauncherAction.ShowCreateDiscussionLayer -> activity.showDiscussionTypeDialog(action.title, action.items)
            is LauncherAction.SetCookie -> {
                // The page's login script has run: the session cookies are stored for the web host,
                // then the page's callback runs on the current page.
                val domainConfig = activity.get<DomainConfig>()
                // Both services are fetched from Koin on every SetCookie action. The cookies are
                // written for mobileUrl and rootDomain even when the current screen is not a
                // WebViewScreen or has no web view; then only the JavaScript callback is skipped.
                activity.get<CookieStore>().setCookiesFromUser(domainConfig.mobileUrl, domainConfig.rootDomain, action.cookies)
                (navigationView.getCurrentScreen() as? WebViewScreen)?.getWebView()?.evaluateJavascript(action.callback)
            }
            // No screen state is tied to this flag.
            is LauncherAction.SetFlag -> Unit
            is LauncherAction.CreateWebViewFragmentInNativePart -> {
                // The setup runs in a new coroutine on the main dispatcher, so handleAction
                // returns at once and later actions may be handled before setUpBindingsCoroutine
                // finishes. lifecycleScope cancels the coroutine when the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Main) { activity.setUpBindingsCoroutine(action) }
            }
        }
    }
}
