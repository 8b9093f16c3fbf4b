package net.wellavik.launcher.presentation.screens.main

import alerts.AlertHost
import alertview.AlertView
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.RingtoneManager
import android.text.TextUtils
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import databinding.ActivityMainBinding
import dialogconfig.DialogConfig
import dialogs.DialogHost
import events.Event
import app.ui.feedback.ToastConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menu.BottomBarDialog
import navigation.NavigationHost
import navigator.MainNavigationController
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.utils.ContactsException
import net.wellavik.launcher.utils.DownloadNotificationListener
import net.wellavik.launcher.utils.FileDownloader
import net.wellavik.launcher.utils.UrlHandler
import net.wellavik.launcher.utils.notificationChannelId
import net.wellavik.launcher.utils.notificationChannelName
import net.wellavik.launcher.utils.notificationRequestCode
import notificationbar.NotificationBar
import notificationbar.NotificationBarController
import notificationbar.NotificationBarHost
import org.json.JSONArray
import org.koin.android.ext.android.inject
import permissions.isNotificationPermissionRequired
import picker.MediaPickerHost
import popup.InfoDialog
import presenter.MainPresenter
import resources.R
import results.SearchResultsScreen
import search.SearchHost
import search.SearchManager
import share.ShareManager
import snackbar.SnackbarManager
import suggestions.SearchQuery
import tabs.TabHost
import tracking.ScreenTracker
import user.UserListener
import web.WebScreen
import webview.WebViewConfig
import java.io.File
import androidx.fragment.app.Fragment
import androidx.core.view.ViewCompat
import androidx.core.content.ContextCompat

class MainActivity :
    AppCompatActivity(),
    AlertHost,
    DialogHost,
    UserListener,
    SearchHost,
    NotificationBarHost,
    Converter,
    TabHost,
    NavigationHost,
    MediaPickerHost {

    private lateinit var viewBinding: ActivityMainBinding

    companion object {
        private const val CONTENT_TYPE_COUNTDOWN = "countdown"
    }

    private var obneVio: NotificationBar? = null

    private var isFullScreen = false

    private var panelOffset: Float = 0f

    private var alertView: AlertView? = null

    private var bottomBarState: BottomBarDialog? = null

    private val navigationController: MainNavigationController by inject()

    val shareManager: ShareManager by inject()

    val urlHandler: UrlHandler by inject()

    val webViewConfig: WebViewConfig by inject()

    override val screenTracker: ScreenTracker by inject()

    override val notificationController: NotificationBarController by inject()

    val analyticsLogger: AnalyticsLogger by inject()

    val callbackManager: CallbackManager by inject()

    override val searchManager: SearchManager by inject()

    /**
     * Property initializers run while the activity is being constructed, so these launchers are
     * registered before the activity is started, which registerForActivityResult requires. Each
     * launcher hands the picked uri to its own presenter callback.
     */
    override val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            presenter.onPhotoPicked(uri)
        }

    override val profilePhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            presenter.onProfilePhotoPicked(uri)
        }

    override val coverPhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            presenter.onCoverPhotoPicked(uri)
        }

    private fun onEnterFullScreenEvent(event: Event<Boolean>) {
        event.consume { enter -> onEnterFullScreen(enter) }
    }

    private fun onToastEvent(toastConfig: ToastConfig) {
        showToast(toastConfig)
    }

    private fun applyUserAgent(userAgent: String?) {
        webViewManager.userAgentSettings.setUserAgent(userAgent)
    }

    private fun createProgressDialog(): ProgressDialog = ProgressDialog(this)

    /**
     * A false value is ignored; leaving full screen goes through onExitFullScreen.
     */
    private fun onEnterFullScreen(enter: Boolean) {
        if (enter) {
            isFullScreen = true
            enterFullScreen()
        }
    }

    private fun onReloadEvent(event: Event<Boolean>) {
        event.consume { reload -> onReload(reload) }
    }

    private fun runPendingNavigationCheck() {
        checkPendingNavigation()
    }

    /**
     * The session flag and the login notification run on the calling thread. Only onLoginFinished
     * is moved to the UI thread, and it runs immediately when already there.
     */
    private fun onLoggedIn(url: String?) {
        presenter.sessionStore.put("true", true)
        loginManager.notifyLogin()
        runOnUiThread { onLoginFinished(url) }
    }

    private fun onExitFullScreenEvent(event: Event<Boolean>) {
        event.consume { exit -> onExitFullScreen(exit) }
    }

    /**
     * The flag's value is ignored, so any reload event reloads.
     */
    private fun onReload(reload: Boolean) {
        presenter.reload()
    }

    private fun trackConnectionType(webView: WebView) {
        connectionTracker.track(webView, networkManager.connectionType)
    }

    /**
     * When tab reset is enabled, the pending tab is restored, falling back to index 0 when there
     * is none. Tracking runs before either branch, so the restricted item is tracked even when it
     * only shows the dialog.
     */
    private fun onMenuItemSelected(titleRes: Int, authLink: String, unauthLink: String, trackingUrl: String?) {
        if (appConfig.isTabResetEnabled()) {
            presenter.restoreTabIndex(presenter.pendingTabIndex ?: 0)
            navigationController.changeTab(presenter.selectedTab)
        }
        if (trackingUrl != null) {
            analyticsUtils.trackInWebView(trackingUrl)
        }
        // This item shows an information dialog instead of opening its link when enabled
        if (titleRes == R.string.menu_item_restricted && appConfig.isInfoDialogEnabled()) {
            val dialog = InfoDialog(this, DialogConfig.create(false))
            dialog.setListener(InfoDialogListener(this))
            dialog.show()
        } else {
            presenter.openLink(authLink, unauthLink)
        }
    }

    private suspend fun handleUrl(url: String) = processUrl(url)

    private fun onExitFullScreen(exit: Boolean) {
        if (exit) {
            isFullScreen = false
            exitFullScreen()
        }
    }

    private fun applyRefreshedUserAgent(userAgent: String?) {
        webViewManager.userAgentSettings.setUserAgent(userAgent)
    }

    private fun onOpenConcierge(url: String?, title: String?) {
        presenter.openConcierge(url, title)
    }

    /**
     * Alerts from the inbox never reach the snackbar. Their text is posted only when it is
     * non-null and inbox alerts are enabled, and is dropped otherwise.
     */
    override fun displayAlert(text: String?, url: String?, type: AlertView.Status, origin: String) {
        if (origin == "inbox") {
            if (text != null) {
                val message = text.takeIf { appConfig.isInboxAlertEnabled() }
                if (message != null) {
                    inboxViewModel.inboxMessage.postValue(Event(Pair(true, message)))
                }
            }
            return
        }
        snackbarManager.show(SnackbarManager.Config(mainLayout, text, type))
            .setOnClickListener { view -> onAlertClicked(url, view) }
    }

    override val mainLayout: FrameLayout
        get() = viewBinding.root

    /**
     * Does nothing when the screen or its web view is null. The referer is the page the web view
     * currently shows, or an empty string when it has none.
     */
    private fun loadInWebScreen(webScreen: WebScreen?, url: String) {
        webScreen?.webView?.let { view ->
            view.loadUrlWithReferer(
                url,
                webScreen.webView?.url ?: "",
                { loadedView -> onUrlLoaded(loadedView) },
                { error -> onUrlLoadError(error) },
            )
        }
    }

    override fun currentObneVio(): NotificationBar? = obneVio

    override fun currentBottomBarDialog(): BottomBarDialog? = bottomBarState

    override val pusherImageView: RoundedImageView
        get() = viewBinding.content.roundedImageViewPusher

    fun setUpPusher() {
        pusherBubble.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        val content = viewBinding.content
        content.floatingActionButton.setSafeOnClickListener { view -> onFloatingActionButtonClicked(view) }
        content.roundedImageViewPusher.setSafeOnClickListener { view -> onPusherClicked(view) }
    }

    private var maxScrollOffset: Float = 0f

    override fun updateMaxScrollOffset(navigationContainerScrollLocation: Float) {
        maxScrollOffset = navigationContainerScrollLocation
    }

    override fun openNotifications() {
        presenter.openNotifications()
    }

    override val slidingUpPanelLayout: SlidingUpPanelLayout
        get() = viewBinding.slidingUpPanelLayout

    override fun clearBottomBarDialog() {
        bottomBarState = null
    }

    override fun openInbox() {
        presenter.openInbox()
    }

    override fun createBottomBarDialog() {
        bottomBarState = BottomBarDialog(
            this,
            featureManager,
            webViewManager,
            presenter.tabs,
            presenter.sessionStore,
            connectionTracker,
            preferencesProvider,
            contactListManager,
            { link -> onMenuLinkSelected(link) },
            { action -> onMenuActionSelected(action) },
            countDown,
        )
    }

    override fun openConversation(conversationId: Int) {
        presenter.openConversation(conversationId)
    }

    override val bottomSnackBarContainer: FrameLayout
        get() = viewBinding.content.flBottomSnackBar

    override fun selectTabAt(position: Int) {
        super<TabHost>.selectTabAt(position)
    }

    override fun showSuccessAlert() {
        showAlert(type = AlertView.Status.SUCCESSFUL)
    }

    override fun search(broadSearch: String): SearchQuery = presenter.search(broadSearch)

    override fun primaryFragmentHost(): Fragment = presenter.primaryFragmentHost()

    /**
     * The tab is switched first, then navigation returns to the root fragment. After that, the
     * current screen is re-read so a search left open on a web screen is closed.
     */
    fun closeSearchScreen(currentTabIndex: Int) {
        // only switch tabs when the selected tab differs from the requested one
        if (presenter.currentTabIndex != currentTabIndex) {
            tabLayout.L(tabLayout.getTabAt(currentTabIndex))
        }

        navigationController.goToRootFragment()

        // Close potential open search
        val screen = presenter.currentScreen

        if (screen is WebScreen) {
            screen.closeSearch()
        }
    }

    /**
     * Nothing opens until createBottomBarDialog has run, nor when the dialog is already showing.
     */
    fun showBottomBarDialog(logout: Boolean) {
        val dialog = currentBottomBarDialog()
        if (dialog != null && !dialog.isShowing) {
            dialog.open(logout)
        }
    }

    override fun onUserUpdated(entity: UserEntity) {
        super<UserListener>.onUserUpdated(entity)
    }

    fun setUpBottomNavigationInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.content.bottomNavigation) { view, insets ->
            applyBottomNavigationInsets(view, insets)
        }
    }

    override fun setUpTabs() {
        super<TabHost>.setUpTabs()
    }

    override val pusherBadge: TextView
        get() = viewBinding.content.badgePusher

    /**
     * On search results the search is dismissed instead of the screen being closed.
     */
    fun handleCloseAction() {
        val currentScreen = navigationController.currentScreen
        if ((currentScreen as? SearchResultsScreen) != null) {
            dismissSearch()
            return
        }
        closeScreen()
    }

    override val bottomNavigation: BottomNavigationView
        get() = viewBinding.content.bottomNavigation

    /**
     * A null bottom alert hides the container just like an alert that is not showing.
     */
    override fun updateBottomSnackBarVisibility() {
        val layout = bottomSnackBarContainer
        layout.visibleOrGone(currentObneVio()?.isShowing() == true)
    }

    /**
     * When notification permission is required and the check returns non-zero, only the permission
     * is requested. PushFeature is not requested in that call.
     */
    fun requestPushPermission() {
        if (isNotificationPermissionRequired() &&
            ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
        ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 6)
            return
        }
        PushFeature.requestSdk { feature -> onPushFeatureReady(feature) }
    }

    override fun secondaryFragmentHost(): Fragment = presenter.secondaryFragmentHost()

    /**
     * The icon and its badge share one condition and are shown only while the screen is hidden and
     * the icon pusher is enabled. The bubble is always hidden here.
     */
    fun updatePusherVisibility(isScreenVisible: Boolean, isIconPusherVisible: Boolean) {
        pusherImageView.visibleOrGone(!isScreenVisible && isIconPusherVisible)
        pusherBadge.visibleOrGone(!isScreenVisible && isIconPusherVisible)
        pusherBubble.gone()
    }

    override val pusherBubble: BubbleTextView
        get() = viewBinding.content.bubblePusher

    /**
     * Does nothing when notifications are disabled for the app. Tapping the notification reopens
     * MainActivity with the target url in the "URL" extra. With FLAG_ACTIVITY_SINGLE_TOP, an
     * instance already on top receives the intent instead of a new instance being created.
     */
    private suspend fun showLocalNotification(title: String?, message: String?, url: String?) {
        if (areNotificationsEnabled()) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("URL", url)
            // FLAG_ONE_SHOT lets the intent fire once. FLAG_IMMUTABLE keeps the extras from being
            // changed by whoever sends it. Android 12 and later require a mutability flag.
            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationRequestCode(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
            )
            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(this, notificationChannelId())
                .w(R.drawable.ic_notification)
                .k(title)
                .j(message)
                .setStyle(NotificationCompat.BigTextStyle().h(message))
                .h(color(R.color.notification_accent))
                .f(true)
                .setSound(defaultUri)
                .u(1)
                .m(2)
                .setContentIntent(pendingIntent)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created before posting. Creating a channel whose id already exists
            // does not change its importance, so IMPORTANCE_HIGH only applies the first time.
            manager.createNotificationChannel(
                NotificationChannel(
                    notificationChannelId(),
                    notificationChannelName(),
                    NotificationManager.IMPORTANCE_HIGH,
                ),
            )
            // Posting with an id that is already showing replaces that notification instead of
            // adding a second one.
            withContext(Dispatchers.Main) {
                manager.notify(notificationRequestCode(), builder.build())
            }
        }
    }

    /**
     * The toast is always shown. A notification follows only for a DownloadNotificationListener
     * with notifications enabled. A null type falls through to the generic file message.
     */
    private fun onFileDownloaded(file: File, type: String?, downloadResultListener: FileDownloader.Listener?) {
        Toast.makeText(this, R.string.download_completed, Toast.LENGTH_SHORT).show()
        if (downloadResultListener is DownloadNotificationListener) {
            val messageRes = if (TextUtils.equals(type, CONTENT_TYPE_COUNTDOWN)) {
                R.string.countdown_downloaded
            } else {
                R.string.file_downloaded
            }
            if (areNotificationsEnabled()) {
                downloadResultListener.showNotification("", getString(messageRes), file, null)
            }
        }
    }

    /**
     * Select the tab that was pressed
     *
     * @param tabIndex selected tab position index
     */
    fun selectTab(tabIndex: Int) {
        tabLayout.L(tabLayout.getTabAt(tabIndex))
    }

    override fun setFloatingActionVisible(visible: Boolean) {
        val floatingAction = viewBinding.content.floatingAction
        floatingAction.visibleOrGone(visible)
        // This cast assumes the pusher icon sits in a RelativeLayout and throws otherwise.
        // Reassigning layoutParams after changing the margin is what makes the view lay out again.
        val params = pusherImageView.layoutParams as RelativeLayout.LayoutParams
        // the pusher icon moves up while the floating action is shown
        if (visible) {
            params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.pusher_margin_bottom_with_action)
            pusherImageView.layoutParams = params
            return
        }
        params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.pusher_margin_bottom)
        pusherImageView.layoutParams = params
    }

    private var backPressHandled = false

    override fun updateBackPressHandled(backPressHandled: Boolean) {
        this.backPressHandled = backPressHandled
    }

    override fun currentMaxScrollOffset(): Float = maxScrollOffset

    /**
     * The progress dialog is dismissed for every error. An empty result stores an empty JSONArray,
     * while a denied permission stores null. Any other throwable only dismisses the dialog.
     */
    private fun onContactsImportError(throwable: Throwable) {
        progressDialog.dismiss()
        if (throwable is ContactsException.Empty) {
            presenter.setContacts(JSONArray())
            Toast.makeText(this, getString(R.string.contacts_empty), Toast.LENGTH_SHORT).show()
            return
        }
        if (throwable is ContactsException.PermissionDenied) {
            presenter.setContacts(null)
            Toast.makeText(this, getString(R.string.contacts_permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * repeatOnLifecycle(CREATED) runs bindPresenter while the activity is at least CREATED and
     * cancels it on destroy. In practice it binds once per activity instance.
     */
    private fun setUpBindings(mainPresenter: MainPresenter) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                bindPresenter(mainPresenter)
            }
        }
    }
}
