package app.main.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capabilities.Dismissible
import app.chat.view.ConversationView
import app.consent.onetrust.ConsentManager
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import deeplink.UrlOpenChecker
import app.dalrerio.PlannerNavigationController
import navigation.screen.ScreenEvent
import app.di.InjectableComponent
import app.domain.DomainConfig
import app.errors3.ValidationException
import app.keyboard.AndroidVersion
import app.launcher.action.LauncherAction
import app.launcher.moremenu.MoreMenuPanel
import app.messages.viewmodel.MessagesViewState
import app.navigation.WebNavigator
import app.reactive.BaseObserver
import app.resources.StringResources
import app.webview3.AppBarErrorFragment
import app.webview3.DeepNavigationScreen
import app.webview3.WebViewScreen
import app.snackbar.AppSnackbar
import app.ui.feedback.OneShotEvent
import user.UserProvider
import app.webactions.WebActions
import chat.state.MessageFlags
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import flags.FeatureFlags
import java.io.File
import json.relay.JsonRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.LoadingEvent
import net.wellavik.launcher.utils.UrlMatcher2
import app.pusher2.ConciergePayload
import app.pusher2.PusherPayload
import net.wellavik.libs.lib_pusher.model.PusherSubscriptionEventLead
import org.json.JSONArray
import review.version.AppVersionReviewer
import user.state.UserStateManager
import webview.BannerFragment
import webview.WebViewController
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class MainViewModelImpl(
    val userRepository: ConsentManager,
    val urlConfig: DomainConfig,
    override val webNavigator: WebNavigator,
    override val toolbarController: UserStateManager,
    override val chatManager: ConversationView,
    val sessionStore: AppVersionReviewer,
    val analytics: AnalyticsUtils,
    val webViewController: WebViewController,
    val authRepository: UrlOpenChecker,
    val downloadManager: DownloadHelper,
    private val navigationController: PlannerNavigationController,
    val deepLinkChecker: DeepLinkManager,
    val imageUploadState: ImageUploadState,
    val eventBus: JsonRelay,
    private val eventHolder: MessagesViewState,
    val bottomBarController: MoreMenuPanel,
    val contactsRepository2: UserProvider,
    val featureFlags: FeatureFlags,
    private val deviceHelper: UrlMatcher2,
    val preferences: PreferencesProvider,
    val idCustomUserProvider: () -> String,
    val activityProvider: () -> AppCompatActivity
) : ViewModel(), MainNavigationView, SchedulingSubscriber,
    Dismissible, InjectableComponent, Converter {

    var isChatVisible: Boolean = false
    var comesFromIntent = false
    var downloadListener: DownloadHelper.LoadingState? = null

    private var retryCount: Int = 0

    val disposables = DefaultSchedulingSubscriber()
    var appLinkingActive = false

    override fun showLoading() {
        val canGeolocate = canGeolocate(currentScreen)
        if (canGeolocate &&
            (currentScreen as? DeepNavigationScreen)?.getDeepScreenHandler() != null
        ) {
            val loadingAction: WebActions? =
                (currentScreen as? DeepNavigationScreen)?.getDeepScreenHandler()?.javascriptInterfaceManager
            val method = loadingAction?.method
            val param = loadingAction?.param
            if (method != null && param != null) {
                handleBridgeCall(method, param)
            }
        }
    }

    override fun onCreatedDiscussionLayer(
        url: String?,
        tracking: String?
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            this@MainViewModelImpl.tabBarState?.setToolbarTitle(
                url
            )
        }
        tracking?.let { trackingEvent ->
            analytics.track(trackingEvent)
        }
    }

    override fun isDismissible(): Boolean {
        return toolbarController.isLogged2()
    }

    override fun attachView(context: Context) {
        val cameraPermission = Manifest.permission.CAMERA
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        val hasCameraPermission =
            ContextCompat.checkSelfPermission(context, cameraPermission) == PackageManager.PERMISSION_GRANTED
        val hasWritePermission =
            ContextCompat.checkSelfPermission(context, writePermission) == PackageManager.PERMISSION_GRANTED

        if (hasCameraPermission && (AndroidVersion.isAndroid13OrHigher() || hasWritePermission)) {
            screenStateStream.emitEvent(LauncherAction.Ignore)
            return
        }

        val permissionsToRequest = mutableListOf<String>()
        if (!hasCameraPermission) permissionsToRequest.add(cameraPermission)
        if (!AndroidVersion.isAndroid13OrHigher() && !hasWritePermission) {
            permissionsToRequest.add(writePermission)
        }
        ActivityCompat.requestPermissions(
            activityProvider(), permissionsToRequest.toTypedArray(), 1
        )
    }

    override fun openSearchResults(
        query: Map<String, Any?>,
        title: String?,
        city: Provider.City?
    ) {
        if (featureFlags.isNativeLaunchEnabled()) {
            FiltersActivity.launch(
                activityProvider(),
                (query["id_grupo"] as String?),
                (query["id_sector"] as String?),
                title,
                false
            )
        } else if (featureFlags.isNativeVendorCatalogActive()) {
            FiltersExpandedActivity.launch(
                currentActivity = activityProvider(),
                baseParams = query,
                presetCategoryId = getBooleanFlagString(),
                attributesUpdated = false,
                city = ProvidersCity(
                    home = city?.home,
                    townId = city?.townId,
                    townName = city?.townName,
                    regionId = city?.regionId,
                    regionName = city?.regionName,
                    geozoneId = city?.geozoneId,
                    geozoneName = city?.geozoneName,
                    geoPreferencesId = city?.geoPreferencesId,
                    resultType = city?.resultType,
                    nearToMe = city?.nearToMe,
                    removeFilters = city?.removeFilters,
                    clickable = city?.clickable
                )
            )
        }
    }

    fun handleOnNewIntent(url: String) {
        val firebaseParams = Bundle().apply {
            putString("url", url)
        }
        screenStateStream.emitEvent(
            LauncherAction.FirebaseLog(
                "handleOnNewIntentUrl",
                firebaseParams
            )
        )
        Timber.tag("LauncherUsersAndroid").i("onNewIntent UrlHideBar: %s", url)
        comesFromIntent = true
        webNavigator.collapsePanel()
        if (deepLinkChecker.isDeepLink(url)) {
            loadUrl2(url)
        } else if (!authRepository.isOpenUrl(url)) {
            screenStateStream.emitEvent(LauncherAction.UrlHeadChecked(url))
        }
    }

    override fun hasTabs(): Boolean {
        return isChatVisible
    }

    fun handleDownloadError(e: Throwable) {
        if (!AndroidVersion.isAndroid13OrHigher() && e is DownloadHelper.PermissionException) {
            ActivityCompat.requestPermissions(
                activityProvider(),
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                5
            )
        } else {
            screenStateStream.emitEvent(
                LauncherAction.ShowToast(
                    LauncherAction.ShowToast.ToastMessage.ResourceMessage(
                        StringResources.downloadError
                    ), Toast.LENGTH_LONG
                )
            )
        }
    }

    override fun switchTab(
        tabIndex: Int,
        doSilently: Boolean
    ) {
        navigationController.addDeepScreen(
            createProvidersHubFragment(),
            tabIndex,
            "providersHubFragment",
            doSilently
        )
    }

    override fun showInbox() {
        navigationController.goToPreviousFragment()
    }

    fun handleDownloadResult(
        file: File?,
        downloadResultListener: DownloadHelper.LoadingState?
    ) {
        if (downloadResultListener is LoadingEvent && !startupDone) {
            setRefreshing(true)
            downloadResultListener.handle(activityProvider(), file)
        }
    }

    override fun handleJsonArray(jsonArray: JSONArray?) {
        eventHolder.observeJsonList().postValue(OneShotEvent(jsonArray))
    }

    fun clearWebViewData() {
        val sharedPrefToken =
            preferences.getString(null, "sharedPreferencesToken", null)
        contactsRepository2.setCustomUserId(idCustomUserProvider.invoke())
        contactsRepository2.setToken(sharedPrefToken)
        val userAgentWebView = WebView(activityProvider())
        val userAgent = userAgentWebView.settings.userAgentString
        userAgent?.let { contactsRepository2.setUserAgent(it) }
        userAgentWebView.destroy()

        syncLoginState()
    }

    inner class PusherSubscriber : BaseObserver<PusherPayload>() {

        override fun onError(e: Throwable) {
            if (e is ValidationException) {
                // An error occurred. Retry subscription
                if (retryCount <= 3) {
                    Timber.tag("PUSHER_USERS")
                        .d("SUBSCRIBING -> There was an error. Retrying subscription %d", retryCount)
                    retryCount++
                    viewModelScope.launch(Dispatchers.IO) { syncSubscribe(e) }
                } else {
                    Timber.tag("PUSHER_USERS")
                        .d("SUBSCRIBING -> Unrecoverable error. Reached maximum retries!")
                }
            }
        }

        override fun onComplete() {}

        override fun onNext(pusherSubscriptionEvent: PusherPayload) {
            when (pusherSubscriptionEvent) {
                is PusherSubscriptionEventLead -> handleLeadEvent(pusherSubscriptionEvent)
                is ConciergePayload -> handleSubscriptionEvent(pusherSubscriptionEvent)
            }
        }

        fun handleLeadEvent(pusherSubscriptionEvent: PusherPayload?) {
            val lead = pusherSubscriptionEvent as PusherSubscriptionEventLead
            val body = lead.body

            trackOcCounter(body.counter, body.idLead)
            trackPcCounter(body.counter, body.idLead)
            trackNcCounter(body.counter, body.idLead)
            if (tabsState.hasCustomTab()) {
                trackMcCounter(body.counter, body.idLead)
            }

            if (isLeadEvent(lead)) {
                sendNotification(
                    body.text,
                    body.url,
                    body.callback
                )
            } else {
                sendNotificationAndCallback(
                    body.text,
                    body.url,
                    body.callback
                )
            }

            webNavigator.updateCounter(body.counter)

            if (isLeadEvent(lead)) {
                eventHolder.observeDismissFlag().value = OneShotEvent(true)
            }
        }

        fun handleSubscriptionEvent(pusherSubscriptionEvent: PusherPayload) {
            val concierge =
                (pusherSubscriptionEvent as? ConciergePayload)?.concierge as? MessageFlags.Detail

            if (concierge != null
                && currentScreen is AppBarErrorFragment
            ) {
                val menuController = chatManager
                val title = truncateMessage(concierge.title ?: "")
                if (chatManager2.isClosed() || chatManager2.isHidden()) {
                    menuController.hideLoading()
                    menuController.showNotificationDetail(
                        chatManager2.getMinimizedStatus(),
                        concierge.marker,
                        concierge.count ?: 0,
                        concierge.subtitle
                    )
                }
                menuController.showNotification(
                    title,
                    concierge.count ?: 0,
                    concierge.subtitle?.toInt() ?: 0
                )
                menuController.openConversation(
                    concierge.subtitle?.toInt() ?: 0
                )

            }
        }

        fun truncateMessage(message: String): String {
            // Strips HTML tags before truncating
            val strippedMessage = message.replace(Regex("(<([^>]+)>)"), "")
            val messageLengthThreshold = 105
            return if (strippedMessage.length > messageLengthThreshold) {
                "${strippedMessage.substring(0, messageLengthThreshold)}..."
            } else {
                strippedMessage
            }
        }

        fun sendNotification(
            text: String?,
            url: String?,
            callback: String?
        ) {
            // Doesn't show notification if the auth solicitation URL is currently open
            if (url == null || !shouldSkipUrl(url)) {
                showNotification(text, url)
            }
            runCallback(callback)
        }

        fun shouldSkipUrl(url: String): Boolean {
            return when (currentScreen) {
                is WebViewScreen -> {
                    tabBarState?.webView?.let { webView ->
                        val currentToolbarUrl = webView.url
                        deviceHelper.isAuthSolicitationUrl(currentToolbarUrl) &&
                            deviceHelper.isSameAuthSolicitation(currentToolbarUrl, url)
                    } ?: false
                }

                is ScreenEvent -> deviceHelper.isAuthSolicitationUrl(url)
                else -> false
            }
        }

        fun sendNotificationAndCallback(
            text: String?,
            url: String?,
            callback: String?
        ) {
            showNotification(text, url)
            runCallback(callback)
        }

        fun showNotification(text: String?, url: String?) {
            if (!text.isNullOrEmpty() && !url.isNullOrEmpty() && !this@MainViewModelImpl.isTabHostActive()) {
                screenStateStream.dispatchAction(
                    LauncherAction.ShowSnackBar(
                        text,
                        url,
                        AppSnackbar.Style.DEFAULT
                    )
                )
            }
        }

        fun runCallback(callback: String?) {
            if (!callback.isNullOrEmpty()) {
                navigationController.getTabItems().forEach { item ->
                    if (item is WebViewScreen) {
                        (item as BannerFragment).webView?.evaluateJavascript(callback)
                    }
                }
            }
        }

        fun isLeadEvent(pusherSubscriptionEventLead: PusherSubscriptionEventLead?): Boolean {
            return when (pusherSubscriptionEventLead?.body?.eventType) {
                "leadRead", "newLead" -> {
                    true
                }

                else -> {
                    false
                }
            }
        }
    }
}
