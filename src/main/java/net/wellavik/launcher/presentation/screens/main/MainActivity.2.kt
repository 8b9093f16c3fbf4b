package net.wellavik.launcher.presentation.screens.main

import actiondialog.ActionDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import auth.AuthContract
import auth.AuthOrigin
import auth.AuthRequest
import auth.AuthResult
import authhost.AuthHost
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.webview.extensions.loadUrl
import dialogs.DialogController
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import httperrors.HttpErrorReporter
import imagepicker.MediaViewModel
import jsevents.JsEventListener
import mainview.MainView
import media.DeviceUtils
import media.ImagePickerHost
import app.bottomsheet.ImageType
import messages.MessageHost
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.planner.features.widgets.providers.countdown.CountdownMediumWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownSmallWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetProvider
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import notifications.NotificationHelper
import org.koin.android.ext.android.inject
import permissions.PermissionsHelper
import app.postsignup.PostSignupConfig
import postsignup.PostSignupContract
import app.postsignup.PostSignupLayer
import postsignup.PostSignupResult
import app.postsignup.PostSignupScreenState
import requests.RequestJob
import resources.R
import screenbus.ScreenEvents
import snackbar.CustomSnackBar
import snackbarhost.SnackBarHost
import tabnavigation.NavigationModel
import tabs.TabHost
import webbridge.WebBridgeHost
import app.webview3.WebViewScreen

/**
 * The companion helpers take the activity as an explicit parameter and reach its private members
 * through it.
 */
class MainActivity :
    AppCompatActivity(),
    MainView,
    MessageHost,
    WebBridgeHost,
    JsEventListener,
    SnackBarHost,
    Converter,
    TabHost,
    ImagePickerHost,
    AuthHost {

    /*
    ********************************************************************************************************************
    * Rest of Dependencies                                                                                             *
    ********************************************************************************************************************
    */

    private lateinit var navigationModel: NavigationModel

    private var pendingUrl: Pair<String, Boolean>? = null

    /**
     * Starts at 0 until the panel reports an offset.
     */
    private var slideOffset: Float = 0f

    private lateinit var requestJob: RequestJob

    /**
     * Kept so dismissActiveDialog can close the snack bar and drop the reference.
     */
    private var activeDialog: CustomSnackBar? = null

    private var dialogController: DialogController? = null

    private val httpErrorReporter: HttpErrorReporter by inject()

    private val notificationHelper: NotificationHelper by inject()

    private val networkManager: NetworkManager by inject()

    private val googleManager: GoogleManager by inject()

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the activity reaches STARTED.
     */
    private val authLauncher: ActivityResultLauncher<AuthRequest> =
        registerForActivityResult(AuthContract()) { result -> onAuthResult(this, result) }

    private val pushDialogEvents: ActivityResultLauncher<PostSignupScreenState> =
        registerForActivityResult(PostSignupContract()) { result -> onPostSignupResult(this, result) }

    /*
    ********************************************************************************************************************
    * Companion object (Static methods)                                                                                *
    ********************************************************************************************************************
    */
    companion object {
        @JvmStatic
        private fun onActionDialogClosed(activity: MainActivity, dialog: ActionDialog) {
            // A dialog dismissed without its action reloads the current section after 500 ms, and
            // one whose action was taken leaves the screen as it is.
            if (!dialog.isActionTaken()) {
                activity.reloadCurrentScreen(true, 500L, activity.mainPresenter.currentSection())
            }
        }

        @JvmStatic
        private fun trackZOrigin(activity: MainActivity, analyticsZOriginTag: String?) {
            // A null tag tracks nothing, and a non-null one is inserted verbatim into the script
            // call.
            analyticsZOriginTag?.let {
                val analyticsUtils = activity.getAnalyticsUtils()
                analyticsUtils.trackInWebView("setZOrigen($analyticsZOriginTag);")
            }
        }

        @JvmStatic
        private fun observeSnackBarEvent(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume { jsonSnackBarConfig ->
                showSnackBarFromJson(activity, jsonSnackBarConfig)
            }
        }

        @JvmStatic
        private fun trackJsEvent(activity: MainActivity, jsEvent: String?) {
            jsEvent?.let {
                activity.getAnalyticsUtils().trackInWebView(it)
            }
        }

        @JvmStatic
        private fun showSnackBarFromJson(
            activity: MainActivity,
            jsonSnackBarConfig: String
        ) {
            // The cast throws if the converter returns anything other than a SnackBarConfig.
            val snackBarConfig = activity.convertFromJsonRaw(
                jsonSnackBarConfig,
                SnackBarConfig::class
            ) as SnackBarConfig
            // The destructuring follows the component order of SnackBarConfig, so reordering its
            // properties changes which value lands where.
            val (description, actionText, transitionId, description2) = snackBarConfig
            activity.showSnackBar(
                description,
                actionText,
                CustomSnackBar.Type.fromValue(transitionId) ?: CustomSnackBar.Type.DEFAULT,
                description2
            )
        }

        @JvmStatic
        private fun dismissActiveDialog(activity: MainActivity) {
            // The reference is cleared after dismissing, so a second call does nothing.
            activity.activeDialog?.dismiss()
            activity.activeDialog = null
        }

        @JvmStatic
        private fun trackEvent(activity: MainActivity, event: Triple<String, String?, String?>) {
            val (eventName, key, value) = event
            // The map is built only when a key is present, and a present key may still carry a
            // null value.
            activity.getAnalyticsUtils().track(eventName, if (key != null) mapOf(key to value) else null)
        }

        @JvmStatic
        private fun observeNotificationsRefresh(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                postNotificationsRefresh(activity, value)
            }
        }

        @JvmStatic
        private fun observeBackEvent(
            activity: MainActivity,
            viewModel: MediaViewModel?,
            event: OneShotEvent<Boolean>
        ) {
            event.consume { value ->
                handleBackNavigation(activity, viewModel, value)
            }
        }

        @JvmStatic
        private fun observeGeneralUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume { str ->
                openUrlFromEvent(activity, str)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun postNotificationsRefresh(activity: MainActivity, value: Boolean) {
            // runOnUiThread runs at once on the main thread and posts otherwise, so the refresh
            // reaches the helper on the main thread whichever thread consumed the event.
            activity.runOnUiThread { refreshNotificationsUi(activity) }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun handleBackNavigation(
            activity: MainActivity,
            viewModel: MediaViewModel?,
            value: Boolean?
        ) {
            // An active deep navigation delegate takes priority: it is dismissed and the auth
            // navigator cleared, and the user is not updated in that case.
            val dispatcherNavigationDelegate = activity.getDeepNavigationDelegate().takeIf { it.isActive() }

            if (dispatcherNavigationDelegate != null) {
                dispatcherNavigationDelegate.dismiss()
                activity.authNavigator.clear()
            } else if ((if (activity.authNavigator.hasPendingLogin()) viewModel else null) != null) {
                activity.updateUser(activity.getUserAgentProvider().currentUser())
            }
        }

        @JvmStatic
        private fun openUrlFromEvent(activity: MainActivity, url: String) {
            activity.openUrl(url)
        }

        @JvmStatic
        private fun refreshNotificationsUi(activity: MainActivity) {
            activity.notificationHelper.refresh(activity)
        }

        @JvmStatic
        private fun postCoverResult(activity: MainActivity, uri: Uri) {
            // The uri travels as the data of an otherwise empty Intent, and ImageType tells the
            // consumer which picture it replaces.
            activity.mediaViewModel.imageResults.setValue(
                OneShotEvent(
                    Pair(
                        Intent().apply { data = uri },
                        ImageType.COVER
                    )
                )
            )
        }

        // Lazy initializer of the screen event bus
        @JvmStatic
        private fun createScreenEvents(): ScreenEvents = ScreenEvents.getInstance()

        @JvmStatic
        private fun observeTokenRefresh(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                refreshUserState(activity, value)
            }
        }

        @JvmStatic
        private fun observeMessageEvent(activity: MainActivity, stringEvent: OneShotEvent<Pair<*, *>>) {
            stringEvent.consume { pair ->
                showPairedToast(activity, pair)
            }
        }

        @JvmStatic
        private fun observeNotificationsHide(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                postNotificationsHide(activity, value)
            }
        }

        @JvmStatic
        private fun postPartnerAvatarResult(activity: MainActivity, uri: Uri) {
            activity.mediaViewModel.imageResults.setValue(
                OneShotEvent(
                    Pair(
                        Intent().apply { data = uri },
                        ImageType.PARTNER_AVATAR
                    )
                )
            )
        }

        @Suppress("UNUSED_PARAMETER", "LongParameterList")
        @JvmStatic
        private fun onContainerLayoutChange(
            activity: MainActivity,
            layout: FrameLayout,
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Only a change in height is acted on; changes in width or position are ignored.
            if (activity.hasHeightChanged(layout.height)) {
                activity.onContainerHeightChanged()
            }
        }

        @JvmStatic
        private fun postUserAvatarResult(activity: MainActivity, uri: Uri) {
            activity.mediaViewModel.imageResults.setValue(
                OneShotEvent(
                    Pair(
                        Intent().apply { data = uri },
                        ImageType.USER_AVATAR
                    )
                )
            )
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun onSnackBarActionClick(activity: MainActivity, url: String, view: View) {
            activity.mainPresenter.onSnackBarAction(url)
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun refreshUserState(activity: MainActivity, value: Boolean?) {
            activity.onUserRefreshed(activity.getUserAgentProvider().currentUser())
        }

        @JvmStatic
        private fun showPairedToast(
            activity: MainActivity,
            pair: Pair<*, *>
        ) {
            // The pair must hold a String and a Number or the casts throw; toInt truncates, so a
            // value parsed from JSON as 2.9 becomes 2.
            activity.showMessage(
                pair.first as String,
                (pair.second as Number).toInt()
            )
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun postNotificationsHide(activity: MainActivity, value: Boolean) {
            // Same threading rule as the refresh: the hide always reaches the helper on the main
            // thread.
            activity.runOnUiThread { hideNotificationsUi(activity) }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun onDiscussionButtonClick(
            z: Boolean,
            activity: MainActivity,
            view: View
        ) {
            // Tracking needs both the flag and the session setting, but the click reaches the
            // presenter in every case.
            if (z && activity.getUserSession().isDiscussionTrackingEnabled()) {
                activity.getAnalyticsUtils().track("discussion_button_tapped")
            }
            activity.mainPresenter.onDiscussionClicked()
        }

        @JvmStatic
        private fun observeTabSelection(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                selectSecondTab(activity, value)
            }
        }

        @JvmStatic
        private fun hideNotificationsUi(activity: MainActivity) {
            activity.notificationHelper.hide(activity)
        }

        @JvmStatic
        private fun forwardLoginData(callback: (String) -> Unit, loginData: String) {
            callback(loginData)
        }

        // A first result of 0 means the notification permission was granted
        @JvmStatic
        private fun updatePushState(grantResults: IntArray, pushFeature: PushFeature) {
            val result = grantResults.firstOrNull()
            // An empty result array, as when the request is interrupted, counts as a denial and
            // disables push, the same as any non-zero result.
            if (result == null || result != 0) {
                pushFeature.pushMessageManager.disablePush()
                return
            }
            pushFeature.pushMessageManager.enablePush()
        }

        @JvmStatic
        private fun observeRefreshFlag(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                onRefreshRequested(activity, value)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun selectSecondTab(activity: MainActivity, value: Boolean) {
            // Tab indexes are zero-based, so 1 is the second tab; the event value plays no part.
            activity.selectTab(1)
        }

        @JvmStatic
        private fun observeHttpSummary(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume { str ->
                handleHttpSummary(activity, str)
            }
        }

        @JvmStatic
        private fun postAttachmentResult(activity: MainActivity, uri: Uri) {
            // Attachments take a different path from the image results: they are posted to the
            // navigation controller's result events and carry no ImageType.
            activity.getNavigationController().getResultEvents().postValue(
                OneShotEvent(
                    Intent().apply { data = uri }
                )
            )
        }

        @JvmStatic
        private fun onEventConsumed(toastConfig: ToastConfig) {
            toastConfig.show()
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun onRefreshRequested(activity: MainActivity, value: Boolean?) {
            // The whole screen reloads whatever value the event carried.
            activity.reload()
        }

        @JvmStatic
        private fun observeTabUrl(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume { url ->
                openUrlInTab(activity, url)
            }
        }

        @JvmStatic
        private fun currentPanelState(activity: MainActivity): SlidingUpPanelLayout.PanelState =
            activity.slidingPanel.panelState

        @JvmStatic
        private fun updateCountdownWidgets(activity: MainActivity, async: Boolean) {
            activity.mainPresenter.onCountdownChanged(async)

            // The presenter is told first, so a failing broadcast is caught and printed without
            // undoing that update; if the small widget broadcast throws, the medium one is not
            // sent.
            try {
                with(CountdownWidgetProvider) {
                    activity.sendBroadcast(
                        updateIntent(
                            activity,
                            CountdownSmallWidget::class.java
                        )
                    )
                    activity.sendBroadcast(
                        updateIntent(
                            activity,
                            CountdownMediumWidget::class.java
                        )
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        private fun openUrlInTab(activity: MainActivity, url: String) {
            // Without bottom navigation the second tab (index 1) is selected first, so the url
            // opens there; with it, the url opens in whatever tab is current.
            if (activity.getUserSession().hasBottomNavigation()) {
                activity.openUrl(url)
            } else {
                activity.selectTab(1)
                activity.openUrl(url)
            }
        }

        @JvmStatic
        private fun handleHttpSummary(
            activity: MainActivity,
            str: String
        ) {
            try {
                // The catch also covers onHttpError and the reporter, so a failure while handling
                // or reporting is swallowed just like a summary that does not parse.
                val httpCallSummary = Gson().fromJson(JsonParser.parseString(str), HttpCallSummary::class.java)
                // Only calls that are neither successful nor redirects reach the error handling,
                // so a 3xx response is never reported.
                if (!httpCallSummary.isSuccessful() && !httpCallSummary.isRedirect()) {
                    activity.onHttpError(httpCallSummary)
                    val userId = activity.getUserAgentProvider().currentUser().userId
                    activity.httpErrorReporter.report(httpCallSummary, userId)
                }
            } catch (e: Throwable) {
                // Malformed call summaries are ignored
            }
        }

        // Lazy initializer of the permissions helper
        @JvmStatic
        private fun createPermissionsHelper(activity: MainActivity): PermissionsHelper =
            PermissionsHelper(activity)

        @JvmStatic
        private fun observePaymentEvent(
            activity: MainActivity,
            event: OneShotEvent<Triple<Boolean, AuthJsGatewayData, String>>
        ) {
            event.consume { triple ->
                publishAuthState(activity, triple)
            }
        }

        @JvmStatic
        private fun observeContentRefresh(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                refreshContentIfNeeded(activity, value)
            }
        }

        @JvmStatic
        private fun observeJsMessage(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume { jsonString ->
                forwardJsMessage(activity, jsonString)
            }
        }

        @JvmStatic
        private fun loadUrlInWebBridge(activity: MainActivity, url: String) {
            activity.mainPresenter.webBridge().load(url)
        }

        @JvmStatic
        private fun onPostSignupResult(activity: MainActivity, result: PostSignupResult?) {
            // A null result leaves navigation untouched.
            if (result != null) {
                val presenter = activity.mainPresenter
                val url = result.url
                // The current tab is kept only with bottom navigation, and otherwise the url opens
                // on tab 0, as it also does when currentIndex is null.
                var tabIndex: Int? = activity.navigationManager.currentIndex
                if (!activity.getUserSession().hasBottomNavigation()) {
                    tabIndex = null
                }
                presenter.navigateTo(url, tabIndex ?: 0)
            }
        }

        @JvmStatic
        private fun publishAuthState(
            activity: MainActivity,
            authData: Triple<Boolean, AuthJsGatewayData, String>
        ) {
            // The triple is read in order: the boolean, then the gateway data, then the origin
            // string mapped through AuthOrigin.fromValue.
            activity.authLauncher.launch(
                AuthRequest(
                    authData.first,
                    authData.second,
                    AuthOrigin.fromValue(authData.third)
                )
            )
        }

        @JvmStatic
        private fun forwardJsMessage(activity: MainActivity, jsonString: String) {
            activity.mainPresenter.handleJsMessage(jsonString)
        }

        @JvmStatic
        private fun onJsMessage(activity: MainActivity, message: String) {
            activity.mainPresenter.handleJsMessage(message)
        }

        @JvmStatic
        private fun onAuthResult(activity: MainActivity, result: AuthResult?) {
            // A null result, such as when the auth screen returns nothing, is ignored.
            if (result != null) {
                activity.mainPresenter.onAuthResult(result)
            }
        }

        @JvmStatic
        private fun observeLaunchUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume { str ->
                openLaunchUrl(activity, str)
            }
        }

        @JvmStatic
        private fun refreshContentIfNeeded(activity: MainActivity, value: Boolean) {
            // A false value leaves the toolbar untouched.
            if (value) {
                activity.refreshToolbar()
            }
        }

        @JvmStatic
        private fun observeNameChange(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume { str ->
                updateDisplayName(activity, str)
            }
        }

        // Lazy initializer that exposes the launching intent
        @JvmStatic
        private fun currentIntent(activity: MainActivity): Intent = activity.intent

        @JvmStatic
        private fun openLaunchUrl(activity: MainActivity, url: String) {
            activity.openUrl(url)
        }

        @JvmStatic
        private fun observeContentReload(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { value ->
                reloadContentIfNeeded(activity, value)
            }
        }

        @JvmStatic
        private fun updateDisplayName(activity: MainActivity, name: String) {
            activity.onSignupCompleted(name)
        }

        @JvmStatic
        private fun observeToastEvent(activity: MainActivity, event: OneShotEvent<ToastConfig>) {
            event.consume { toastConfig ->
                showToastEvent(activity, toastConfig)
            }
        }

        @JvmStatic
        private fun onFileChosen(activity: MainActivity, uri: Uri) {
            val fileChooserHelper = activity.fileChooserHelper
            val webScreen = activity.mainPresenter.currentWebScreen()
            val webView = webScreen?.getWebView()
            // -1 is Activity.RESULT_OK; the web view is null when the current screen is not a web
            // screen, and the helper still receives the result.
            fileChooserHelper.onResult(activity, webView, -1, Intent().apply { data = uri })
        }

        @JvmStatic
        private fun observeProtectedUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume { str ->
                openProtectedUrl(activity, str)
            }
        }

        @JvmStatic
        private fun reloadContentIfNeeded(activity: MainActivity, value: Boolean) {
            // A false value leaves the content untouched.
            if (value) {
                activity.refreshContent()
            }
        }

        /**
         * Runs as the first callback of loadUrl and tags the web view with the connection type at
         * that moment.
         */
        @JvmStatic
        private fun setupWebViewConnection(activity: MainActivity, webView: WebView) {
            activity.webViewConnectionTracker.setConnectionType(webView, activity.networkManager.getConnectionType())
        }

        // Opens the url directly for logged users, otherwise after login
        @JvmStatic
        private fun openProtectedUrl(activity: MainActivity, url: String) {
            if (activity.mainPresenter.session().isLoggedIn()) {
                activity.openUrl(url)
            } else {
                // Anonymous users are sent to login from the menu zone, and the url opens only
                // once that login succeeds.
                activity.requireLogin({ openUrlAfterLogin(activity, url) }, null, null, false, OriginZone.MENU)
            }
        }
    }

    private fun showPostSignupLayer(name: String) {
        val postSignupConfig = PostSignupConfig(
            description = getString(R.string.post_signup_popup_main_title, name),
            actionText = getString(R.string.post_signup_popup_button_action_cancel),
            descriptionItem1 = config.bulletPrefix() + getString(R.string.post_signup_popup_bullet_1),
            transitionId = getString(R.string.post_signup_popup_button_check_email_text),
            actionText2 = getString(R.string.post_signup_popup_button_reject_text),
            description2 = config.bulletPrefix() + getString(R.string.post_signup_popup_bullet_2),
            transitionId2 = getString(R.string.post_signup_popup_button_confirm_password_text),
            actionText3 = getString(R.string.post_signup_popup_button_update_profile_text),
            description3 = config.bulletPrefix() + getString(R.string.post_signup_popup_bullet_3),
            actionCancel = getString(R.string.post_signup_popup_button_check_email_confirm_text),
            titleForOpenBreeze = getString(R.string.post_signup_popup_button_update_password_text),
            description4 = config.bulletPrefix() + getString(R.string.post_signup_popup_button_confirm_update_profile_text)
        )
        // The url is preloaded only when it is not empty.
        postSignupConfig.preloadUrl.takeIf { it.isNotEmpty() }?.let { url ->
            mainPresenter.preloadUrl(url)
        }
        // toJsEvent may yield null, and in that case nothing is tracked.
        PostSignupLayer.TrackingEvent(
            "PlanningToolsAuthed",
            "a-show",
            "d-mobile_app+s-user_onboarding+o-step1+native"
        ).toJsEvent()?.let { analyticsEventActionGA ->
            getAnalyticsUtils().trackInWebView(analyticsEventActionGA)
        }
        // The tablet flag goes with the config so the layer can pick its layout.
        pushDialogEvents.launch(
            PostSignupScreenState(
                DeviceUtils.isTablet(this),
                postSignupConfig
            )
        )
    }

    private fun loadUrlInCurrentScreen(url: String) {
        // When the current screen is not a WebViewScreen, or it has no web view, the url is
        // dropped without any feedback.
        val currentScreen: DeepScreen? = navigationManager.currentScreen
        (currentScreen as? WebViewScreen)?.getWebView()?.let { tkwwWebView ->
            val activity = this
            tkwwWebView.loadUrl(
                url,
                { webView -> setupWebViewConnection(activity, webView) },
                { result -> handleLoadUrlCallback(activity, result) }
            )
        }
    }
}
