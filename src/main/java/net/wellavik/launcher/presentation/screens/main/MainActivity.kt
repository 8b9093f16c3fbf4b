/*
 * Runs the app's main screen: a tab bar built from the navigator's cards, a fragment container
 * driven by the injected PlannerNavigationController, floating buttons, a chat entry point (the
 * pusher views) and a sliding menu panel. Most user and system events are handed to the injected
 * navigator (the presenter), while the view models and the navigation controller post
 * OneShotEvents that observeViewModels routes back into activity methods or companion helpers.
 * onCreate fixes the setup order: back callback, view binding, tabs, bindings, Pusher, fragment
 * manager, main tabs, then the observers, and onPostCreate passes the launch intent to the
 * navigator. Activity and permission results are split by request code between the navigator, the
 * image capture manager and the shared LiveData in MainNavigationState. Links pass through
 * handleLaunchUrl, handleExternalUrl and openUrlInTab, which choose between the deep-link handler,
 * a tab inside the app, Custom Tabs and an outside intent.
 */
package net.wellavik.launcher.presentation.screens.main

import app.imagecrop.ActivityLauncherHost
import activitylauncher.AppLifecycleObserver
import app.bottomsheet.ImageType
import ads.initializeAds
import alerts.AlertFactory
import alertviews.AlertView
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import appupdate.AppUpdateAlertHandler
import bottomalert.BottomAlertHost
import app.bottomsheet.FlowSource
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonElement
import com.salesforce.marketingcloud.pushfeature.PushFeature
import com.bravatec.android.lib.android.classes.MediaType
import com.bravatec.android.lib.android.classes.createMediaUri
import com.bravatec.android.lib.android.extensions.checkPermissionsResult
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastAction
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityMainBinding
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import app.ui.feedback.ToastType
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import main.MainView
import media.createImageFileName
import app.launcher.moremenu.MoreMenuPanel
import login.dialog.LoginDialog
import app.main.viewmodel.MainNavigationView
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.launcher.R
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.utils.AppUtils
import net.wellavik.launcher.utils.MediaScreenManager
import net.wellavik.launcher.utils.WebViewLayoutManager
import org.koin.android.ext.android.inject
import providers.InboxNavigator
import app.reviews.prompt.ReviewsPromptHost
import app.launcher.action.ScreenModel
import search.VendorsFragment
import snackbar.SnackBar
import app.keyboard.AndroidVersion
import app.vendors.location.TabScrollController
import androidx.appcompat.app.AppCompatActivity
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.app.ProgressDialog
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import bottomalert.BottomAlertView
import app.vendors.location.WebViewFragment
import app.chat2.ChatDialog
import app.webview3.DeepNavigationScreen
import app.webview3.WebViewScreen
import app.webactions.WebActions
import app.remoteconfig.AnalyticsConfig
import app.review2.ReviewsViewModelContract
import fab.FabConfiguration
import me.leolin.shortcutbadger.ShortcutBadger
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.FlatTabNavItem
import navigation.screen.FragmentHost
import discussion.DiscussionDialog
import tools.picker.PickerScreen
import tracking.FirebaseTracking
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.utils.ResourceIds
import moremenu.MoreMenuAdapter
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import timber.log.Timber
import android.annotation.SuppressLint
import android.net.Uri
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.getScreenHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.design_system.extension.newGPTab
import com.bravatec.android.lib.design_system.extension.setGPIcon
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import app.deeplink2.DeepLinkHandler
import deeplink.DeepLinkTracker
import app.domain.DomainConfig
import happymoments.HappyMomentsManager
import notification.NotificationHelper
import resources.DimenRes
import sharedialog.LinkShareDialog
import sharing.LinkShareContent
import tools.picker.ToolsBottomSheet
import android.widget.LinearLayout
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.tracking.extensions.showEventToast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import java.util.regex.Pattern
import app.menu2.MenuProvider
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.android.ext.android.get
import io.reactivex.rxjava3.subjects.PublishSubject
import app.webdialog.WebViewDialogFragment
import app.webdialog.WebViewListener
import actions.ButtonAction
import android.provider.Settings
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import auth.AuthOptions
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.openInCustomTabs
import com.bravatec.android.lib.android.extensions.sendIntentUri
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import user.UserProvider
import dialogs.InputDialog
import flags.FeatureFlags
import app.home.HomeViewModel
import net.wellavik.launcher.models.MoreMenu
import app.launcher.action.UrlSource
import profile.ProfileDialogFragment
import screens.RedirectableScreen
import screens.ScreenTracker
import tabitems.WebTabItem
import org.koin.core.parameter.ParametersHolder
import com.google.gson.Gson
import org.koin.core.parameter.parametersOf
import app.dialog.ActionDialog
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import net.wellavik.planner.multi.auth.activities.auth.contract.AuthContract
import authcontract.AuthSource
import authcontract.AuthRequest
import authcontract.AuthResult
import com.google.gson.JsonParser
import sharedevents.SharedEvents
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.webview.extensions.loadUrl
import dialogs.DialogController
import app.network.errors.ApiErrorReporter
import imagepicker.MediaViewModel
import media.DeviceUtils
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.planner.features.widgets.providers.countdown.CountdownMediumWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownSmallWidget
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetProvider
import net.wellavik.planner.ui.views.snackbar.SnackBarConfig
import permissions.PermissionsHelper
import app.postsignup.PostSignupConfig
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContract
import app.postsignup.PostSignupLayer
import app.postsignup.PostSignupUrl
import app.postsignup.PostSignupScreenState
import requests.RequestJob
import screenbus.ScreenEvents
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.graphics.Typeface
import android.media.RingtoneManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.cpiz.android.bubbleview.BubbleTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.makeramen.roundedimageview.RoundedImageView
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import dialogconfig.DialogConfig
import app.keyboard.SoftInputHandler
import app.webview2.UserAgentManager
import net.wellavik.launcher.utils.JsEventDecoder
import user.state.UserStateManager
import app.navigation.PlannerNavigationController
import net.wellavik.launcher.utils.ContactsException
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.launcher.utils.NotificationHelper as DownloadNotificationListener
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.launcher.utils.notificationChannelId
import net.wellavik.launcher.utils.notificationChannelName
import net.wellavik.launcher.utils.notificationRequestCode
import notificationbar.NotificationBar
import notificationbar.NotificationBarController
import permissions.isNotificationPermissionRequired
import popup.InfoDialog
import results.SearchResultsScreen
import search.SearchManager
import share.ShareManager
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import webview.WebViewConfig
import java.io.File
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import app.card.state.HomeScreenViewModel
import app.consent.onetrust.ConsentManager
import app.device.util.DeviceAppHelper
import app.messages.viewmodel.MessagesViewState
import app.pusher.PusherUserManager
import appupdate.AppUpdateViewModelContract
import dialogs.DialogQueue
import bottomalert.AppearancePolicy
import org.koin.androidx.viewmodel.ext.android.viewModel
import session.SessionTracker
import snackbar.SnackbarManager
import transitions.TransitionCallback

/**
 * Main activity hosting the tab bar, the content fragments and the drawer menu.
 *
 * The companion helpers take the activity as an explicit parameter and reach its private members
 * through it.
 */
@Suppress("TooManyFunctions")
class MainActivity : AppCompatActivity(),
    MainView,
    InboxNavigator,
    ReviewsPromptHost,
    AppUpdateAlertHandler,
    BottomAlertHost,
    Converter,
    TabScrollController,
    ActivityLauncherHost,
    FlowSource {

    /**
     * Assigned in onCreate before any view is read, so nothing that touches views can run earlier;
     * code that may run first can check hasViewBinding.
     */
    private lateinit var viewBinding: ActivityMainBinding

    /**
     * The no-internet alert created by checkInternetConnection. It is kept so that a later offline
     * check shows the same view again, and hideOverlay and dismissActiveDialog clear it;
     * isDialogShowing reads its isShowing.
     */
    private var activeDialog: AlertView? = null

    /**
     * Last slide offset given to setOffset. It is exposed as currentOffset, which
     * checkInternetConnection truncates to choose the alert's vertical offset.
     */
    private var lastPanelOffset: Float = 0f

    /**
     * Cached on first read, which is in onPostCreate. onNewIntent never calls setIntent, so this
     * stays the intent the activity was created with.
     */
    val launchIntent: Intent? by lazy { intent }

    /**
     * Koin resolves it lazily on first use, with this activity as its parameter; loginDialog below
     * is resolved the same way.
     */
    val menuController: MoreMenuPanel by inject { parametersOf(this) }

    val loginDialog: LoginDialog by inject { parametersOf(this) }

    val appUtils: AppUtils by inject()

    /**
     * Hands out the image-only picker whose result goes to onFileChosen.
     */
    override fun getPickMediaLauncher() = pickMediaLauncher

    /**
     * Registered while the activity is constructed, as the result API needs registration before
     * the activity starts. A null uri, from a cancelled picker, is dropped.
     */
    private val pickMediaLauncher = registerForActivityResult(PickVisualMedia()) { uri ->
        uri?.let { onFileChosen(this, it) }
    }

    /**
     * Enabled from the start, so while registered every back press goes to navigator.onBackPressed
     * instead of the default handling. performBackPress switches it off for one call.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigator.onBackPressed()
        }
    }

    /**
     * Disables the back press callback, dispatches the back press event,
     * and then re-enables the callback for future interceptions.
     *
     * This triggers the default back navigation programmatically while bypassing
     * the custom handling of [backPressedCallback] for this call.
     */
    fun performBackPress() {
        // Without this, the dispatcher would route the call straight back into backPressedCallback
        // and the navigator.
        backPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        // Switched on again at once so that later system back presses reach the navigator.
        backPressedCallback.isEnabled = true
    }

    /**
     * LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced; it is attached
     * to the main container, not to the root layout that showSnackBar uses.
     */
    fun showSnackbar(message: String) {
        SnackBar
            .Builder()
            .setParentView(viewBinding.content.mainContainer)
            .setBackgroundColor(color(R.color.snackbar_background))
            .setText(message)
            .setDuration(Snackbar.LENGTH_INDEFINITE)
            .setTextColor(Color.BLACK)
            .setActionTextColor(
                color(
                    R.color.snackbar_action
                )
            ).build().show()
    }

    /**
     * Only makes the bottom navigation visible; hideLoader is its counterpart, and
     * onDeepNavigationEvent chooses between the two.
     */
    override fun showLoader() {
        bottomNavigation.visible()
    }

    fun checkInternetConnection() {
        // When the network is available nothing happens: an alert that is already shown is not
        // hidden here.
        if (!networkManager.isInternetAvailable) {
            if (activeDialog != null) {
                activeDialog?.show()
            } else {
                // One alert view is reused across calls: a later offline check shows it again
                // instead of stacking a second one. While the panel offset truncates below 1, the
                // alert is lifted by the tab bar height. For example, 0.7 truncates to 0 and gives
                // an offset of -tabLayout.height, while 1.0 gives 0.
                activeDialog = getAlertFactory().showAlert(
                    AlertFactory.Config(
                        viewBinding.content.mainContainer,
                        type = AlertView.Type.NO_INTERNET,
                        gravity = Gravity.BOTTOM,
                        horizontalOffset = 0,
                        verticalOffset =
                            if (currentOffset.toInt() < 1) {
                                -tabLayout.height
                            } else {
                                0
                            }
                    )
                )
            }
        }
    }

    /**
     * Picks the BottomAlertHost implementation explicitly with super<BottomAlertHost>; the other
     * one-line overrides that follow this pattern do the same for their interfaces.
     */
    override fun removeAlert() {
        super<BottomAlertHost>.removeAlert()
    }

    /**
     * Read on every access, so it needs viewBinding to be set.
     */
    override val tabLayout: TabLayout
        get() = viewBinding.content.tabLayout

    fun createEditClickListener(icon: String?): View.OnClickListener {
        // Computed once when the listener is made. For example "Pencil_NoMargin_2" gives true and
        // a null icon gives false; findFloatingButtonView builds a new listener on each call, so
        // the flag follows the latest icon.
        val isPencil = icon?.startsWith("pencil_nomargin", ignoreCase = true) == true
        return View.OnClickListener {
            // The companion handler tracks a tap only for the pencil icon with native community
            // enabled, but it always tells the navigator about the tap.
            onDiscussionButtonClick(isPencil, this@MainActivity, it)
        }
    }

    override fun checkForUpdate(context: Context) {
        super<AppUpdateAlertHandler>.checkForUpdate(context)
    }

    override fun setOffset(slideOffset: Float) {
        // Only stored; nothing is moved here. The value is read back through currentOffset.
        lastPanelOffset = slideOffset
    }

    fun requestNativeSignUpInfo(onLoginData: (String) -> Unit) {
        val analytics: AnalyticsUtils = analyticsUtils
        val zone = OriginZone.MENU
        // The script passes the MENU zone's section as a quoted string and its id as a bare value;
        // whatever string trackInWebView hands back is passed to onLoginData unchanged.
        analytics.trackInWebView("mobile_appusers_getNativeSignUpInfo('${zone.section}', ${zone.id})") { loginData ->
            onLoginData(loginData)
        }
    }

    fun openCameraCapture() {
        // The capture target is created before the camera starts, so the camera app writes into
        // it. If createMediaUri gives null, the method returns without starting anything.
        val fileName = createImageFileName(this)
        val uri = createMediaUri(contentResolver, fileName, MediaType.IMAGE)
        if (uri != null) {
            // Stored in the capture manager so that, when code 100 comes back, onActivityResult
            // can find the file the camera wrote.
            imageCaptureManager.setImageUri(uri)
            // The action string and the "output" extra are the platform's image-capture action and
            // EXTRA_OUTPUT written out.
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            intent.putExtra("output", imageCaptureManager.getImageUri())
            // onActivityResult sends request code 100 to imageCaptureManager.handleActivityResult,
            // together with the web view of the navigator's tab bar state.
            startActivityForResult(intent, 100)
        }
    }

    fun showToast(
        message: String?,
        duration: Int
    ) {
        Toast.makeText(this, message, duration).show()
    }

    override val activity: AppCompatActivity get() = this

    suspend fun importContacts(page: String?) {
        // A finishing activity cannot show a dialog, so the method returns before switching
        // threads.
        if (isFinishing) return
        // Callers may be on a background dispatcher; the dialog is built and shown on the main
        // thread.
        withContext(Dispatchers.Main) {
            AlertDialog
                .Builder(this@MainActivity)
                .apply {
                    // The page query is added only for a non-empty page. For example page "2"
                    // opens baseUrl + "/tools/GuestsEdit?page=2", while null or "" opens baseUrl +
                    // "/tools/GuestsEdit".
                    setNegativeButton(R.string.txt_not_now) { _, _ ->
                        openWebUrl(
                            domainConfig.baseUrl + "/tools/GuestsEdit" +
                                "?page=$page".takeIf { !page.isNullOrEmpty() }.orEmpty()
                        )
                    }
                    // Forces the native contact import through the navigator, with both arguments
                    // null.
                    setPositiveButton(R.string.btn_import_gmail) { _, _ ->
                        navigator.appForceImportContacts(null, null)
                    }
                    setMessage(R.string.title_import_contacts)
                    setTitle(R.string.subtitle_import_contacts)
                    show()
                }
        }
    }

    fun updateToast(toastConfig: ToastConfig) {
        val toastContainer = viewBinding.toastView
        // Each ToastType maps to one GPToast call in the toast container. CUSTOM and ACTION both
        // build GPToastType.Custom from the config's colours and icon, but only CUSTOM passes
        // fullWidth.
        when (toastConfig.type) {
            ToastType.DEFAULT ->
                GPToast.Companion.show(
                    parent = toastContainer,
                    message = toastConfig.message
                )

            ToastType.CUSTOM ->
                GPToast.Companion.show(
                    parent = toastContainer,
                    type =
                        GPToastType.Custom(
                            toastConfig.backgroundColor,
                            toastConfig.contentColor,
                            toastConfig.iconResId,
                            toastConfig.fullWidth
                        ),
                    message = toastConfig.message
                )

            ToastType.INFORMATIVE ->
                GPToast.Companion.show(
                    parent = toastContainer,
                    type = GPToastType.Informative,
                    message = toastConfig.message
                )

            ToastType.ERROR ->
                GPToast.Companion.show(
                    parent = toastContainer,
                    type = GPToastType.Error,
                    message = toastConfig.message
                )

            // The ACTION toast gets an action labelled "Action" that runs toastConfig.action
            // through onEventConsumed; a config without an action gives a button that does
            // nothing.
            ToastType.ACTION ->
                GPToast.Companion.show(
                    parent = toastContainer,
                    type =
                        GPToastType.Custom(
                            toastConfig.backgroundColor,
                            toastConfig.contentColor,
                            toastConfig.iconResId
                        ),
                    message = toastConfig.message,
                    action = GPToastAction("Action") { onEventConsumed(toastConfig) }
                )
        }
    }

    override fun openInAppReview(failSilently: Boolean) {
        super<ReviewsPromptHost>.openInAppReview(failSilently)
    }

    override fun updatePosition(verticalOffset: Float) {
        super<TabScrollController>.updatePosition(verticalOffset)
    }

    fun openWebUrl(url: String) {
        // The menu is closed first, so a link picked from the menu does not open behind the panel.
        menuController.closeMenu()
        // handleLaunchUrl does nothing for null or empty strings, so an empty url only closes the
        // menu.
        handleLaunchUrl(url)
    }

    override fun getTaskFragment(taskId: Int): Fragment = navigator.getTaskFragment(taskId)

    fun registerLifecycleObserver() {
        // The observer is registered on the process lifecycle, which outlives this activity. It is
        // stored in appLifecycleObserver so that onDestroy can remove it; otherwise the process
        // would keep calling into a destroyed activity, whose navigator the anonymous listener
        // holds.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver(
                object : AppLifecycleObserver.Listener {
                    override fun onAppForeground() {}

                    // Only the move to the background is forwarded; onAppForeground is left empty.
                    override fun onAppBackground() {
                        navigator.onAppBackgrounded()
                    }
                }
            ).also { appLifecycleObserver = it }
        )
    }

    fun launchExternalApp(appPackageName: String) {
        // Any error while resolving the package or starting it is caught and dropped, so a launch
        // that fails leaves the screen as it was.
        try {
            val intent = packageManager.getLaunchIntentForPackage(appPackageName)
            startActivity(intent)
        } catch (e: Throwable) {
            // Do nothing on error
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Called first so that registered result callbacks and fragments still get the result
        // before the codes below are checked.
        super.onActivityResult(requestCode, resultCode, data)

        // This check stands apart from the else-if chain, so code 100 is also run through the
        // chain, where it matches nothing, and then reaches callbackManager.
        if (requestCode == 100) {
            imageCaptureManager.handleActivityResult(
                this,
                navigator.getTabBarState()?.getWebView(),
                resultCode,
                data
            )
        }

        // Code 11111 carries an action and extras. "native_detail" opens the "detail" url as a web
        // screen, on the current tab when logged in and on tab 1 when logged out; "native_filter"
        // opens a vendor group. A result that is not OK, or lacks an action or extras, is ignored.
        if (requestCode == 11111) {
            if (resultCode == RESULT_OK && data != null) {
                val action = data.action
                val parameters = data.extras
                if (action != null && parameters != null) {
                    if (action == "native_detail") {
                        if (navigator.isLoggedIn) {
                            createWebViewFragmentInNativePart(
                                parameters.getString("detail"),
                                navigationController.currentIndex,
                            )
                        } else {
                            createWebViewFragmentInNativePart(parameters.getString("detail"), 1)
                        }
                    } else if (action == "native_filter") {
                        // The current tab screen is used when it is a VendorsFragment. Otherwise
                        // the navigator builds one from the extras' title ("" when missing), group
                        // and sector, with no deep link, for the current tab.
                        val vendorFragment: VendorsFragment =
                            this.getCurrentMainTabScreen() ?: this.getVendorFragment(
                                parameters.getString("title", ""),
                                parameters.getString("groupId", null),
                                parameters.getString("sectorId", null),
                                null,
                                navigationController.currentIndex
                            )
                        // close_detail defaults to false when the extra is missing.
                        vendorFragment.openGroup(
                            parameters.getString("groupId", null),
                            parameters.getString("sectorId", null),
                            parameters.getString("title", ""),
                            parameters.getBoolean("close_detail", false)
                        )
                    }
                }
            }
        } else if (requestCode == 22222) {
            // Code 22222: "native_detail" is handled as under code 11111, and any other action,
            // null included, applies the returned filters to the vendor screen.
            if (resultCode == RESULT_OK && data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    if ("native_detail" == data.action) {
                        if (navigator.isLoggedIn) {
                            createWebViewFragmentInNativePart(
                                bundle.getString("detail"),
                                navigationController.currentIndex,
                            )
                        } else {
                            createWebViewFragmentInNativePart(
                                bundle.getString("detail"),
                                1,
                            )
                        }
                    } else {
                        val vendorFragment: VendorsFragment =
                            this.getCurrentMainTabScreen() ?: this.getVendorFragment(
                                bundle.getString("title", ""),
                                bundle.getString("groupId", null),
                                bundle.getString("sectorId", null),
                                null,
                                navigationController.currentIndex
                            )
                        // The "result" extra is cast to a map of strings, and a missing one
                        // becomes an empty map; result_clear_all defaults to false.
                        vendorFragment.applyFilters(
                            bundle.getSerializable("result") as Map<String, String>? ?: emptyMap(),
                            bundle.getBoolean("result_clear_all", false)
                        )
                    }
                }
            }
        } else if (
            requestCode == 770 &&
            resultCode == RESULT_OK
        ) {
            // Codes 770, 771 and 772 post the returned intent with COVER, USER_AVATAR or
            // PARTNER_AVATAR. The photo-picker launchers reach the same viewModel.intentEvents
            // through mediaViewModel.imageResults. Results that are not OK are ignored.
            viewModel.intentEvents.value =
                OneShotEvent(
                    data to ImageType.COVER
                )
        } else if (requestCode == 771 && resultCode == RESULT_OK) {
            viewModel.intentEvents.value =
                OneShotEvent(
                    data to ImageType.USER_AVATAR
                )
        } else if (requestCode == 772 && resultCode == RESULT_OK) {
            viewModel.intentEvents.value =
                OneShotEvent(
                    data to ImageType.PARTNER_AVATAR
                )
        } else if (requestCode == 102) {
            // 102 is the code openExternalUrl starts with, so returning from any outside view
            // refreshes the current screen, whatever the result code.
            refreshCurrentScreen()
        } else if (requestCode == 654) {
            // Runs for any result code of 654.
            navigator.refreshCategories(false)
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            // postValue hands the result to the tab screens through the shared
            // MainNavigationState; codes 301 and 401 are passed on only when OK.
            navigationState.pickerResult.postValue(OneShotEvent(data))
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            navigationState.mediaSummaryResult.postValue(OneShotEvent(data))
        } else if (requestCode == 501) {
            // Unlike 301 and 401, code 501 is posted for any result code, so data may be null.
            navigationState.budgetResult.postValue(OneShotEvent(data))
        }

        // Every result reaches the callback manager, including the ones handled above.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tied to this activity's lifecycle: the dispatcher only calls it while the activity is
        // started and drops it on destroy.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        // Every later step reads views through viewBinding, so inflation has to come before them.
        setContentView(viewBinding.root)

        // One tab is added per navigator card, and the tab listener is registered here.
        setupTabs()

        // The manager gets the main container before any web screen is created.
        WebViewLayoutManager.init(viewBinding.content.mainContainer)

        // Reading navigator here creates the presenter through Koin, with this activity passed by
        // navigatorParameters.
        val mainNavigationView: MainNavigationView = navigator
        setUpBindings(mainNavigationView)

        // Set appropriate state after (re)instanciation
        mainNavigationView.navigateTo(ScreenModel.BANNER)
        reset()
        setUpPusher()
        // Ads start only for a session already logged in when the activity is created.
        if (navigator.isLoggedIn) {
            initializeAds()
        }
        checkForUpdate(this)
        // The navigation controller gets the fragment manager and container id here; onDestroy
        // resets the same container id.
        navigationController.initFragmentManager(supportFragmentManager, R.id.main_container)

        val layout = viewBinding.content.mainContainer
        // Only real height changes count: didHeightChange stores the new height. For example 1800
        // followed by 1800 does nothing, while 1800 followed by 1200 resets the panel offset to 0.
        layout.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onContainerLayoutChange(this, layout, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        // The navigator gets its activity context and app version before the main tabs are built
        // from its cards below.
        with(navigator) {
            restartActivity()
            attachContext(this@MainActivity)
            setAppVersion(this@MainActivity.appVersion)
        }

        // Builds the main tab screens, starts navigation over from the home tab and hides the
        // floating button without animation (duration 0).
        refreshTabs()
        registerLifecycleObserver()

        // Runs for every creation, recreations included; handleWidgetIntent removes the extra it
        // matches, so that extra is not tracked a second time from the same intent.
        handleWidgetIntent(intent)
        // A null bundle means a fresh start. A recreated activity (for example after rotation)
        // does not show the post-signup layer again.
        if (savedInstanceState == null) {
            intent
                ?.takeIf { it.getBooleanExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", false) }
                ?.let {
                    // A missing user name extra becomes an empty string in the layer's title.
                    navigator.showPostSignupLayer(it.getStringExtra("ONBOARDING_EVENT_REGISTER_USER_NAME").orEmpty())
                }
        }
        requestPushPermission()
        installInsetsCallback()
        observeViewModels()
        // Attached last, once the bindings, tabs and observers exist.
        navigator.attachView(this)
    }

    /**
     * Releases the managers and stops the Pusher connection.
     */
    override fun onDestroy() {
        // Teardown order: the tab container is reset, the progress dialog dismissed, the process
        // observer removed and the navigator disposed; Pusher is stopped, and only then does
        // super.onDestroy run.
        navigationController.reset(R.id.main_container)
        progressDialog.dismiss()
        appLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        appLifecycleObserver = null
        navigator.dispose()
        val pusherManager = getPusherManager()
        pusherManager.stopPusher()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent goes to the navigator only; getIntent, and so launchIntent, keep the
        // original one.
        navigator.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        navigator.onPause()
        // Paired with the start in onResume, so the session tracker only counts time while the
        // activity is in the foreground.
        getSessionTracker().stop()
    }

    /**
     * When the permissions request completes, this method handles the permission result, indicating the success or failure of the permission process.
     *
     * @param requestCode The request code passed when requesting the permission.
     * @param permissions An array of the requested permissions.
     * @param grantResults An array of the corresponding permission results. The grantResults array will have the same length and share indices with permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // hasFailed is true when the permission-denied toast at the end should show. Each request
        // code chooses its own follow-up.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A true value shows the permission toast below
        val hasFailed: Boolean =
            when (requestCode) {
                // Code 30: when checkPermissionsResult gives false, a contacts-denied event is
                // posted; whatever it gives becomes hasFailed.
                30 -> {
                    grantResults.checkPermissionsResult().also {
                        if (!it) {
                            navigationState.contactsPermissionDenied.postValue(OneShotEvent(true))
                        }
                    }
                }

                40 -> {
                    grantResults.checkPermissionsResult().also {
                        if (!it) {
                            navigationState.callPermissionDenied.postValue(OneShotEvent(true))
                        }
                    }
                }

                // Code 1423 posts on every result, carrying the negated check, so listeners get
                // both outcomes.
                1423 -> {
                    grantResults.checkPermissionsResult().also {
                        navigationState.storagePermissionDenied.postValue(OneShotEvent(!it))
                    }
                }

                // Code 0 hands the check's result to the navigator.
                0 -> {
                    grantResults.checkPermissionsResult().also {
                        navigator.onPermissionRequestResult(it)
                    }
                }

                // Code 1 looks at the granted state itself, not only at grantResults: it needs the
                // camera and, before Android 13, storage write. When both hold, openCameraCapture
                // runs whatever the check gives; otherwise hasFailed is true.
                1 -> {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED &&
                        (
                            AndroidVersion.isAndroid13OrHigher() ||
                                ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) == PackageManager.PERMISSION_GRANTED
                        )
                    ) {
                        grantResults.checkPermissionsResult().also {
                            openCameraCapture()
                        }
                    } else {
                        true
                    }
                }

                // Codes 2 and 4 leave both the follow-up and the boolean to PermissionsHelper; 4
                // also passes the pending request handler.
                2 -> getPermissionsHelper().handlePermissionResult(this, grantResults)

                // Code 3: before Android 13, missing storage write gives hasFailed true; otherwise
                // the image picker opens whatever the check gives.
                3 -> {
                    if (!AndroidVersion.isAndroid13OrHigher() &&
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        true
                    } else {
                        grantResults.checkPermissionsResult().also {
                            pickVisualMedia()
                        }
                    }
                }

                4 -> getPermissionsHelper().handlePermissionResult(this, getPendingPermissionRequest(), grantResults)

                // Code 5 runs the same storage check, then tells the navigator according to the
                // current screen's type: WebViewLayoutManager gets onStoragePermissionGranted and
                // MediaScreenManager gets onMediaPermissionGranted; other screens get nothing.
                5 -> {
                    if (!AndroidVersion.isAndroid13OrHigher() &&
                        ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        true
                    } else {
                        grantResults.checkPermissionsResult().also {
                            if (navigator.getCurrentScreen() is WebViewLayoutManager) {
                                navigator.onStoragePermissionGranted()
                            } else if (navigator.getCurrentScreen() is MediaScreenManager) {
                                navigator.onMediaPermissionGranted()
                            }
                        }
                    }
                }

                // Code 6 is the notification request from requestPushPermission. The push SDK is
                // fetched asynchronously and updatePushState enables or disables push, so no toast
                // is shown here.
                6 -> {
                    PushFeature.requestSdk { feature ->
                        updatePushState(grantResults, feature)
                    }
                    false
                }

                // Codes 701 to 706 post the request code to viewModel.permissionEvents when the
                // check gives false; observeHomeVisibility handles them.
                701,
                702,
                703,
                704,
                705,
                706 -> {
                    grantResults.checkPermissionsResult().also {
                        if (!it) {
                            viewModel.permissionEvents.value = OneShotEvent(requestCode)
                        }
                    }
                }

                else -> true
            }

        // An unknown request code also reaches this point through the else branch, so it shows the
        // toast too.
        if (hasFailed) {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The navigator reads back the state it wrote in onSaveInstanceState.
        navigator.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        navigator.onResume()
        // Read again on every resume, since notifications may have been switched off in the system
        // settings while the app was away.
        refreshNotificationStatus()
        getSessionTracker().start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The navigator writes its own keys into the same bundle.
        navigator.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val mainNavigationView = navigator
        // A new connectivity stream is made on each start and handed to the navigator, which
        // subscribes to it.
        val connectivity = ReactiveNetwork.observeNetworkConnectivity(this)
        mainNavigationView.observeConnectivity(connectivity)
    }

    /** The launch intent's link opens once the screen has started, when the tabs' pages exist. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Passes the captured launch intent, not a later one from onNewIntent.
        navigator.onNewIntent(launchIntent)
    }

    override fun onStop() {
        super.onStop()
        // Forwarded after super.onStop.
        navigator.onStop()
    }

    val menuItems: AnimatedExpandableListView
        get() = viewBinding.menuItems

    fun setUpPusher() {
        // The channel's authorizer is on the web host under the language, e.g. "https://www.example.com/es";
        // the client is built even when offline, but a connection is only attempted when internet is available.
        getPusherManager().startPusher(domainConfig.webBaseUrl + "/" + getString(R.string.locale_language))
        if (networkManager.isInternetAvailable) {
            getPusherManager().connect()
        }
        // The bubble text is set to the platform's plain sans-serif face.
        pusherBubble.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        val content = viewBinding.content
        // The floating action button and the pusher image both end in onPusherClicked, which
        // creates the chat dialog on first use and shows it.
        content.floatingActionButton.setSafeOnClickListener { view -> onFloatingActionButtonClicked(view) }
        content.roundedImageViewPusher.setSafeOnClickListener { view -> onPusherClicked(view) }
    }

    fun pickVisualMedia() {
        // Limited to images; the chosen uri goes to onFileChosen through pickMediaLauncher.
        pickMediaLauncher.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
    }

    /**
     * The lateinit check avoids the exception an unset viewBinding would throw.
     */
    val hasViewBinding: Boolean get() = ::viewBinding.isInitialized

    /**
     * Only setAlert writes it, through the private setter.
     */
    override var alert: BottomAlertView? = null
        private set

    /**
     * Created by createBottomBarDialog, read through currentBottomBarDialog and set back to null
     * by clearBottomBarDialog.
     */
    override var navigationHost: ChatDialog? = null

    val vendorScreen: VendorsFragment?
        get() {
            // With native checkout the current tab's screen is used when it is not null;
            // otherwise, and without the flag, the screen of tab 1 is used.
            if (featureFlags.isNativeCheckoutEnabled) {
                with(navigationController) {
                    val screen = getTabScreen(currentIndex) as VendorsFragment?
                    if (screen != null) {
                        return screen
                    }
                }
            }
            return navigationController.getTabScreen(1) as VendorsFragment?
        }

    /**
     * URL loaded by the WebView of the home tab, or null when that screen is not a WebView.
     */
    val currentHomeTabUrl: String?
        get() {
            return (navigationController.currentFragmentOfHomeTab as? WebViewScreen)?.getWebView()?.url
        }

    /**
     * The reviews contract is resolved on first read of the Lazy and reused afterwards.
     */
    override val reviewPrefs: ReviewsViewModelContract get() = reviewsViewModel.value

    override fun isEligible(): Boolean = reviewPrefs.shouldOpenReviewLayer()

    override fun setAlert(alert: BottomAlertView?) {
        this.alert = alert
    }

    fun importGuests(jsonArray: JSONArray, targetUrlJSON: String?) {
        // The spinner started for the contact import is closed before the result is used.
        progressDialog.dismiss()
        // The navigator gets the contacts even when the current screen is not a web view; the POST
        // below only happens for web screens.
        navigator.handleJsonArray(jsonArray)
        val screen = navigationController.currentScreen
        if (screen is WebViewScreen) {
            val url = navigator.buildGenericUrl(targetUrlJSON, "/tools/GuestsImport")
            // The contacts go as a form body. For example [{"n":"A"}] is sent as
            // contacts=%5B%7B%22n%22%3A%22A%22%7D%5D to the url the navigator builds from
            // targetUrlJSON and the GuestsImport path.
            screen.getWebView()?.postUrl(
                url,
                "contacts=${URLEncoder.encode(jsonArray.toString())}".toByteArray()
            )
        }
    }

    fun installInsetsCallback() {
        // 0 is DISPATCH_MODE_STOP, so the inset animation is not passed on to the views below the
        // root.
        ViewCompat.setWindowInsetsAnimationCallback(
            window.decorView.rootView,
            object : WindowInsetsAnimationCompat.Callback(0) {
                override fun onEnd(animation: WindowInsetsAnimationCompat) {
                    val windowInsets =
                        ViewCompat.getRootWindowInsets(window.decorView.rootView)
                    // Only the end of an animation that left the keyboard hidden counts. A null
                    // root insets value skips the check.
                    if (windowInsets?.isVisible(WindowInsetsCompat.Type.ime()) == false) {
                        // While offline, the tabs are rebuilt once the keyboard has gone.
                        if (!networkManager.isInternetAvailable) {
                            refreshTabs()
                        }
                    }
                    super.onEnd(animation)
                }

                override fun onPrepare(animation: WindowInsetsAnimationCompat) {
                    // The tab bar snaps to its nearest scroll state before the keyboard animation
                    // starts.
                    onInsetsPrepared(this@MainActivity)
                    super.onPrepare(animation)
                }

                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: MutableList<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    // The insets are returned unchanged; nothing moves frame by frame.
                    return insets
                }
            }
        )
    }

    override fun createWebViewFragmentInNativePart(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean,
        calledFromPlanningTools: Boolean,
        doSilently: Boolean
    ) {
        // A null or empty url adds nothing and leaves the current alert in place.
        if (!url.isNullOrEmpty()) {
            // Tab 0 gets its own icon resource and every other tab shares one.
            val iconRes = if (tab != 0) ResourceIds.tabIcon else ResourceIds.firstTabIcon
            // The new screen gets toolbar type 0, the screen height in pixels and the density,
            // with the tab and the two flags from the caller.
            val screen = WebViewFragment.newInstance(
                url,
                0,
                iconRes,
                resources.displayMetrics.heightPixels,
                resources.displayMetrics.density,
                tab,
                isLastScreenNative,
                calledFromPlanningTools
            )
            // The bottom alert is dismissed before the screen is pushed, so it does not stay on
            // top of the new page.
            dismissAlert()
            // The tag marks screens added this way; doSilently is passed on to the controller.
            navigationController.addDeepScreen(
                screen,
                tab,
                "webViewFragmentCreatedInNativePart",
                doSilently
            )
        }
    }

    override fun getVendorFragment(
        title: String?,
        groupId: String?,
        sectorId: String?,
        deepLink: String?,
        tabIndex: Int,
    ): VendorsFragment {
        return navigator.getVendorFragment(title, groupId, sectorId, deepLink, tabIndex)
    }

    fun handleLaunchUrl(launchUrl: String?) {
        // Null or empty urls are ignored. Otherwise the checks run in order: the custom scheme
        // opens another app, the store host opens outside, and anything else goes to the deep-link
        // handler first.
        if (!launchUrl.isNullOrEmpty()) {
            if (launchUrl.startsWith("wedshoots://")) {
                // The package to launch depends on the isUnitedStates flag.
                if (featureFlags.isUnitedStates) {
                    launchExternalApp("com.weddingwire.guests")
                } else {
                    launchExternalApp("net.wellavik.android.wedshoots")
                }
            } else if (launchUrl.contains("play.google.com")) {
                openExternalUrl(launchUrl)
            } else {
                try {
                    // The handler gets the first chance to consume the link; handleUrl, and so
                    // handleExternalUrl, runs only when it returns false.
                    if (!tgViewModel.handleDeepLink(
                            this,
                            navigator.tabPosition,
                            navigator,
                            null,
                            URL(launchUrl),
                            domainConfig.rootDomain,
                            navigator.isLoggedIn,
                            navigator.getCards()
                        )
                    ) handleUrl(launchUrl)
                } catch (e: MalformedURLException) {
                    Timber.e(e)
                }
            }
        }
    }

    fun updateFloatingButton(
        show: Boolean,
        duration: Long,
        javascriptInterfaceManager: WebActions?
    ) {
        // Returns early when neither the icon nor the visibility changed;
        // shouldUpdateFloatingButton has the cases.
        val showFab = shouldUpdateFloatingButton(javascriptInterfaceManager, show)

        if (!showFab) return

        val icon = javascriptInterfaceManager?.getIcon() ?: ""
        // A null icon is stored as "", so the next comparison in shouldUpdateFloatingButton never
        // matches it.
        fabLastState = Pair(icon, show)

        val layoutParams = viewBinding.content.floatingAction.layoutParams as? RelativeLayout.LayoutParams
        if (layoutParams != null) {
            // The larger margin is used only while the button shows for a logged-out user.
            layoutParams.bottomMargin = resources.getDimension(
                if (show && !navigator.isLoggedIn) R.dimen.fab_margin_with_nav else R.dimen.fab_margin
            ).toInt()
            viewBinding.content.floatingAction.layoutParams = layoutParams
        }

        val floatingView = findFloatingButtonView(javascriptInterfaceManager?.getIcon())
        floatingView?.let { v ->
            val animatorSet = AnimatorSet()
            // Scale and alpha all run to 1 when showing and to 0 when hiding, over the given
            // duration with a bounce.
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", *floatArrayOf(if (show) 1f else 0f)),
                ObjectAnimator.ofFloat(v, "scaleY", *floatArrayOf(if (show) 1f else 0f)),
                ObjectAnimator.ofFloat(v, "alpha", *floatArrayOf(if (show) 1f else 0f))
            )
            // The listener gets the view and the target state, so the view's visibility can be set
            // when the animation ends.
            animatorSet.addListener(VisibilityAnimatorListener(v, show))
            animatorSet.interpolator = BounceInterpolator()
            animatorSet.setDuration(duration).start()
            // The icon is swapped only on a deep navigation screen, only for a
            // FloatingActionButton, and only when the web actions give an icon name.
            if (navigationController.currentScreen is DeepNavigationScreen && javascriptInterfaceManager != null) {
                val icon = javascriptInterfaceManager.getIcon()
                if (icon != null) {
                    if (v is FloatingActionButton) {
                        // The icon name is looked up as a mipmap resource in this package;
                        // getIdentifier returns 0 when no resource has that name.
                        v.setImageResource(
                            resources.getIdentifier(
                                icon,
                                "mipmap",
                                packageName
                            )
                        )
                    }
                }
            }
        }
    }

    fun findFloatingButtonView(icon: String?): View? {
        // The debate button is used only for the pencil_nomargin icon with onboarding v2 and the
        // isMexico flag; every other case uses the edit button.
        val view = when {
            icon.equals("pencil_nomargin", ignoreCase = true)
                    && featureFlags.isOnboardingV2Enabled && featureFlags.isMexico -> {
                // On the main thread runOnUiThread runs the setup at once; from another thread it
                // is queued.
                runOnUiThread { setupCreateDebateButton(this) }
                viewBinding.content.floatingActionDebate
            }
            else -> viewBinding.content.floatingActionEdit
        }
        // Each call replaces the view's click listener with one built for this icon.
        view.setOnClickListener(createEditClickListener(icon))
        return view
    }

    fun shouldUpdateFloatingButton(
        javascriptInterfaceManager: WebActions?,
        show: Boolean
    ): Boolean {
        val iconName: String? = javascriptInterfaceManager?.getIcon()
        // Before any update, for example at the first refreshTabs, the button is always updated.
        if (fabLastState == null) {
            Timber.tag("LauncherUsersAndroid").d("Update FAB --> fabLastState is null. icon: $iconName and show: $show")
            return true
        }

        val icon = fabLastState?.first

        // The update is skipped only when the icon is the same and not null and the visibility is
        // the same. For example, with state ("pencil", true): ("pencil", true) is skipped,
        // ("pencil", false) updates, and a null icon updates.
        if (iconName != null && iconName == icon) {
            if (show == fabLastState?.second) {
                Timber.tag("LauncherUsersAndroid").d("Don't update FAB --> Last visibility for FAB $iconName is the same (Show: $show).")
                return false
            }
        }

        Timber.tag("LauncherUsersAndroid").d("Update FAB --> fabLastState: ${fabLastState?.first}, ${fabLastState?.second}, icon: $iconName, show: $show")
        return true
    }

    override fun refreshTabs() {
        // Main tabs come first, then navigation is reset to the home tab, then the floating button
        // is hidden without animation.
        setupMainTabs()
        resetNavigationState()
        updateFloatingButton(false, 0L, navigator.getJavascriptInterfaceManager())
    }

    fun showProgressDialog() {
        // The spinner cannot be cancelled by the user. importGuests, onContactsImportError, a
        // false progress event and onDestroy dismiss it.
        val dialog = progressDialog
        dialog.setMessage(getString(R.string.loading))
        dialog.isIndeterminate = true
        dialog.setCancelable(false)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.show()
    }

    fun getThemeProvider(): AnalyticsConfig {
        // Resolved on first read and reused afterwards.
        return themeProvider.value
    }

    fun refreshMenuPanel(urlForCheckMenuList: URL) {
        // first, we check if our panel is collapsed with expandable list view not empty
        val collapsed =
            slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED && menuItems.expandableListAdapter != null && menuItems.expandableListAdapter.groupCount != 0
        // if collapsed, we show expanded
        slidingPanel.panelState =
            if (collapsed) SlidingUpPanelLayout.PanelState.EXPANDED else SlidingUpPanelLayout.PanelState.COLLAPSED
        // if the panel ends up collapsed, we restore the padding
        if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            // The menu padding is cleared only when the panel ends collapsed.
            menuLayout.setPadding(0, 0, 0, 0)
        }

        // remove added pusher history item
        if (menuItems.expandableListAdapter != null) {
            (menuItems.expandableListAdapter as MoreMenuAdapter).removePusherItems(urlForCheckMenuList)
            (menuItems.expandableListAdapter as MoreMenuAdapter).notifyDataSetChanged()
        }
    }

    fun showConfirmDialog() {
        // Positive runs onLogoutClicked and the navigator logs out; negative runs
        // onLogoutCancelled and the navigator cancels the logout.
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setPositiveButton(
            R.string.logout
        ) { dialog: DialogInterface, which: Int -> onLogoutClicked(this, dialog, which) }
        alertDialog.setNegativeButton(
            R.string.sign_out
        ) { dialog: DialogInterface, which: Int -> onLogoutCancelled(this, dialog, which) }
        alertDialog.setMessage(R.string.confirm_message)
        alertDialog.setTitle(R.string.confirm_title)
        alertDialog.show()
    }

    fun showDiscussionTypeDialog(title: String, items: List<DiscussionType>) {
        // A chosen type is tracked, closes the dialog and opens its link; dismissing the dialog
        // lets the dialog queue show its next entry.
        val dialog = DiscussionDialog(this, title, { discussionDialog, typeId, typeName ->
            saveDialogInput(this, discussionDialog, typeId, typeName)
        }, {
            onDialogDismissed(this, null)
        })
        // Items are set before show so the first layout shows them.
        dialog.items = items
        dialog.show()
    }

    override val tabHeightFactor: Float get() = resources.displayMetrics.density

    fun didHeightChange(newHeight: Int): Boolean {
        // lastHeight starts at 0, so the first non-zero height counts as a change.
        if (lastHeight != newHeight) {
            lastHeight = newHeight
            return true
        }
        return false
    }

    fun refreshCurrentScreen() {
        val currentScreen = navigationController.currentScreen
        // A FragmentHost ends its flow; other screens are left as they are.
        if (currentScreen is FragmentHost)
            currentScreen.finishFlow()
        // isEmpty gets whether deviceAppHelper finds the guests app installed.
        viewModel.isEmpty.value = deviceAppHelper.isGuestsAppInstalled()
    }

    fun updateBadgeCount(counter: Int) {
        // Positive counts are shown on the launcher icon; 0 or less clears it. For example 3 shows
        // 3 and 0 removes the badge.
        if (counter > 0) ShortcutBadger.applyCount(this, counter)
        else ShortcutBadger.removeCount(this)
    }

    override fun selectTab(tabIndex: Int, doSilently: Boolean) {
        // Goes straight to the navigator. The one-argument selectTab selects on the tab layout
        // instead, which fires the tab listener.
        navigator.selectTab(tabIndex, doSilently)
    }

    fun showHomeAlert(alert: Alert) {
        // Link-accounts styling needs both the homescreen v2 flag and the "linkAccounts" type.
        val isLinkAccounts =
            featureFlags.isNativeHomescreenV2Active && alert.type == "linkAccounts"
        val iconResId = if (isLinkAccounts) {
            R.drawable.ic_link_accounts
        } else {
            null
        }
        // Link-accounts alerts get the icon, the value 64 and the image url; others get no icon,
        // 50 and no image. A tap opens the url on tab 0 through openUrlInApp.
        showAlert(
            iconResId,
            alert.title,
            if (isLinkAccounts) 64 else 50,
            alert.url,
            if (isLinkAccounts) alert.imageUrl else null,
            alert.type,
            { openUrlInApp(this, it) }
        )
    }

    override fun dismissAlert() {
        super<BottomAlertHost>.dismissAlert()
    }

    fun resolveUrl(url: String) {
        // Own hosts open through openWebUrl; any other uri goes to an outside intent typed
        // "text/html".
        bottomNavigationDelegate.resolve(this,
            url,
            { openOptionalUrl(this, it) },
            { sendUriIntent(this, it) })
    }

    fun getAnalyticsTracker(): FirebaseTracking {
        // Resolved on first read and reused afterwards.
        return analyticsTracker.value
    }

    override fun snapToNearestState() {
        super<TabScrollController>.snapToNearestState()
    }

    fun resetPanelOffset(){
        // updatePosition(0f) goes through the TabScrollController default; height changes in the
        // container and a successful login call this.
        updatePosition(0f)
    }

    val isWebViewEnabled: Boolean
        get() = featureFlags.isWebViewEnabled

    /**
     * Null until the first update, then (icon name or "", shown).
     */
    private var fabLastState: Pair<String, Boolean>? = null

    /**
     * Height of the main container at its last layout change; read and written only by
     * didHeightChange.
     */
    private var lastHeight: Int = 0

    /**
     * Kept so that a new banner request cancels the one still waiting for consent.
     */
    private var consentJob: Job? = null

    /**
     * Set by registerLifecycleObserver and cleared in onDestroy after it is removed from the
     * process lifecycle.
     */
    private var appLifecycleObserver: AppLifecycleObserver? = null

    override fun attachBaseContext(base: Context) {
        // Language and country come from the app's own string resources and are applied to the
        // incoming context before super attaches it.
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    fun configureFloatingAction(fabConfiguration: FabConfiguration) {
        // The navbar visibility in the configuration is applied on each click, followed by the
        // discussion action.
        viewBinding.content.floatingAction.setSafeOnClickListener { onFloatingActionClicked(fabConfiguration, it) }
    }

    override fun hideLoader() {
        Timber.tag("LauncherUsersAndroid").d("hideBottomNavigation")
        // setBottomNavigationVisibility(false) runs first and bottomNavigation.invisible() last,
        // so the last call decides the final visibility.
        setBottomNavigationVisibility(false)
        collapse()
        hideMenuPanel()
        bottomNavigation.invisible()
    }

    fun setupMainTabs() {
        // The container is reset before each rebuild, so tabs from an earlier build do not remain.
        navigationController.reset(R.id.main_container)
        val size = navigator.getCards().size
        // getCards() is read again on each step, so the loop expects the list not to change while
        // it runs.
        for (index in 0 until size) {
            val item = navigator.getCards()[index]
            var screen: DeepScreen? = null
            var position: Int? = null
            // For example, with native checkout on, a LinkNavItem at list index 2 whose own
            // position is 5 is added at 2; with it off it is added at 5.
            if (item is LinkNavItem) {
                // With native checkout the tab keeps its list position, otherwise the item's own one
                position = (if (featureFlags.isNativeCheckoutEnabled) index else null) ?: item.position
                screen = WebViewFragment.newInstance(
                    item.url.toString(),
                    item.toolbarType,
                    item.iconRes,
                    resources.displayMetrics.heightPixels,
                    resources.displayMetrics.density,
                    position
                )
            } else if (item is FlatTabNavItem) {
                // Vendors and home flat tabs get screens from the navigator; any other flat tab
                // keeps a null screen but still has a position, so it is added empty.
                if (item.type == FlatTabNavItem.Tracking.VENDORS) {
                    screen = navigator.createVendorsScreen()
                } else if (item.type == FlatTabNavItem.Tracking.HOME) {
                    screen = navigator.getHomeScreen()
                }
                position = item.position
            } else if (item is FragmentNavItem && featureFlags.isNativeCheckoutEnabled) {
                // With native checkout a FragmentNavItem becomes a PickerScreen and its position
                // stays null, which does not matter since that branch adds by index.
                screen = PickerScreen()
            } else if (item is FragmentNavItem) {
                // A web tab: its page is the tab's short URL.
                position = item.position
                // Toolbar type 0 and the item's icon; the screen height in pixels and the density
                // are passed as for the link tabs.
                screen = WebViewFragment.newInstance(item.homeUri.toString(), 0, item.icon, resources.displayMetrics.heightPixels, resources.displayMetrics.density, position)
            }
            // With native checkout every card takes its list index, even when its screen stays
            // null. Otherwise only cards that got a position are added.
            if (featureFlags.isNativeCheckoutEnabled) {
                // The screen may be null here, for example for an unmatched flat tab.
                navigationController.addMainTab(index, screen)
            } else if (position != null) {
                navigationController.addMainTab(position, screen)
            }
        }
    }

    override fun collapse() {
        super<TabScrollController>.collapse()
    }

    override fun showInboxHome(folderId: Int?) {
        navigator.showInboxHome(folderId)
    }

    fun handleScreenAction(screen: ScreenModel) {
        when (screen) {
            // The preference center opens at once; the BANNER case depends on native home being
            // enabled.
            ScreenModel.PREFERENCE_CENTER -> consentManager.showPreferenceCenter(this)
            ScreenModel.BANNER -> {
                if (featureFlags.isNativeHomeEnabled) {
                    // At most one wait is kept: a new BANNER request cancels the earlier one.
                    consentJob?.cancel()
                    // lifecycleScope cancels the wait when the activity is destroyed.
                    consentJob = lifecycleScope.launch {
                        // Wait until the consent manager is ready before deciding on the banner
                        consentManager.isReady.first { it }
                        // Checked only once isReady has first emitted true.
                        if (consentManager.shouldShowBanner()) {
                            consentManager.showBanner(this@MainActivity)
                        }
                    }
                }
            }
        }
    }

    fun hideOverlay() {
        // The overlay becomes invisible and the alert view gone, and the stored alert reference is
        // cleared so the next offline check makes a new one.
        viewBinding.overlayLayout.invisible()
        activeDialog?.gone()
        activeDialog = null
    }

    /**
     * Written by setScrollY and read through scrollY.
     */
    var maxScrollOffset: Float = 0f

    /**
     * Reported by isAnimating and set through updateBackPressHandled when the controller posts
     * updateCloseFlagEvent.
     */
    var backPressHandled = false

    fun setupTabs() {
        // Tabs are appended in card order, so a tab's position equals its card's index; existing
        // tabs are not removed first.
        navigator.getCards().forEach { tabData ->
            tabLayout.newGPTab().let { tab ->
                tab.setGPIcon(tabData.icon)
                tab.setText(tabData.title)
                tabLayout.addTab(tab)
            }
        }
        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Logged in, a user tap selects through the navigator. A selection the
                    // navigator made itself only clears its programmatic flag, so it is not
                    // selected a second time. Either way the navigator notes a tab click.
                    if (navigator.isLoggedIn) {
                        if (!navigator.isProgrammaticTabSelection()) {
                            Timber.tag("LauncherUsersAndroid").d("onTabSelected: ${tab.position}")
                            navigator.selectTab(tab.position)
                        } else {
                            Timber.tag("LauncherUsersAndroid").d("onTabSelected: ${tab.position} (programatically)")
                            navigator.setProgrammaticTabSelection(false)
                        }
                        navigator.setTabClicked(true)
                    } else {
                        // Logged out, every selection goes to the navigator and no click is noted.
                        navigator.selectTab(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // NO-OP
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Reselection is handled by the navigator and also counts as a tab click.
                    navigator.onTabReselected(tab.position)
                    navigator.setTabClicked(true)
                }
            }
        )

        // Navigation starts from the home tab once the tabs exist.
        navigationController.showHomeTab()
    }

    /**
     * The bottom navigation, floating buttons and frame all move by the same offset. The web view
     * scroll follows only when sync is enabled and its handler has scrolling on.
     */
    override fun setDisplayPosition(position: Float) {
        bottomNavigation.translationY = position
        setFloatingButtonsTranslationY(position)
        setFrameTranslationY(position)
        // The web view scroll follows only when the navigator has scroll sync on and the current
        // screen is a deep navigation screen with a handler.
        if (navigator.isScrollSyncEnabled()) {
            val previousScreen = navigator.getCurrentScreen() as? DeepNavigationScreen
            previousScreen?.getDeepScreenHandler()?.let { deepNavigationWebView ->
                if (deepNavigationWebView.isScrollEnabled())
                    deepNavigationWebView.setScrollPosition(position)
            }
        }
    }

    override fun openCategory(categoryId: Int?) {
        navigator.openCategory(categoryId)
    }

    override fun scheduleRefresh(delay: Int) {
        // Blocks taps on the pusher image for delay milliseconds. For example 3000 makes it
        // clickable again after about three seconds.
        pusherImageView.isClickable = false
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // The timer is cancelled inside its own task so its thread ends after this
                    // single run.
                    timer.cancel()
                    // The view is changed on the main thread, since the task runs on the timer's
                    // thread.
                    runOnUiThread {
                        pusherImageView.isClickable = true
                    }
                }
            },
            delay.toLong()
        )
    }

    fun showBottomNavigation() {
        // The bars are only changed when no alert dialog shows and the menu is closed.
        if (!isDialogShowing() && !menuController.isMenuOpen()) {
            val isVisibleDeepNavigator = notificationHelper.isShowing()
            // Whether the notification helper shows is posted to the controller; while it shows,
            // the bottom navigation and the alert container are hidden, otherwise the navigation
            // and floating buttons are shown.
            navigationController.isVisibleNavigationBar().postValue(OneShotEvent(isVisibleDeepNavigator))
            if (isVisibleDeepNavigator) {
                hideLoader()
                hideBottomPanel()
            } else {
                showLoader()
                showTopBar()
            }
        }

        // Whether or not the bars changed, a deep navigation screen's handler is told that its
        // page finished.
        if (navigator.getCurrentScreen() is DeepNavigationScreen) {
            val currentScreen = navigator.getCurrentScreen() as DeepNavigationScreen
            if (currentScreen.getDeepScreenHandler() != null) {
                currentScreen.getDeepScreenHandler()?.onPageFinished()
            }
        }
    }

    override val isUserLoggedIn: Boolean get() = navigator.isLoggedIn

    override fun finishLogin() {
        Timber.tag("LauncherUsersAndroid").d("showBottomNavigation")
        // The setter also tells the navigator a tab switch is under way.
        isTabSwitching = true
        // Dismisses the bottom alert, then shows the bottom navigation.
        onStopNotifications()
        showLoader()
    }

    fun setFabAccessibility(fabButton: Boolean) {
        // Only true does anything: focus moves to the floating action and the pusher views leave
        // the accessibility tree; false leaves everything as it is.
        if (fabButton) {
            with(viewBinding.content) {
                floatingAction.focusForAccessibility()
                bubblePusher.disableForAccessibility()
                badgePusher.disableForAccessibility()
                roundedImageViewPusher.disableForAccessibility()
                floatingActionButton.disableForAccessibility()
            }
        }
    }

    fun postShowOverlay() {
        // The alert is dismissed on its next frame through post; with no alert nothing happens.
        activeDialog?.post {
            dismissActiveDialog(this)
        }
    }

    fun onUserNameUpdated(name: String) {
        // The post-signup layer shows only with its flag on and the first tab current.
        if (featureFlags.isPostSignupLayerShown) {
            if (navigationController.currentIndex == 0) {
                showPostSignupLayer(name)
            }
        }
    }

    fun shareLink(title: String?, url: String?) {
        // The title and url go into the share content shown by the share dialog.
        val shareLinkContent = LinkShareContent.Builder()
            .setText(title)
            .setUrl(Uri.parse(url))
            .build()
        LinkShareDialog(this).show(shareLinkContent)
    }

    override val currentOffset: Float get() = lastPanelOffset

    fun slideTopBarIn() {
        // The floating buttons slide back to translation 0.
        floatingButtons.animate().translationY(0f)
    }

    @SuppressLint("RestrictedApi")
    fun showOverlay() {
        // A null icon never matches the debate case, so this shows the edit button and gives it a
        // non-pencil click listener.
        findFloatingButtonView(null)?.let { fab ->
            fab.visible()
        }
    }

    fun slideTopBarOut() {
        // The target is (-48 - getDimension(topBarHeight)) * density. For example, if getDimension
        // gives 168 and density is 3, the buttons move to (-48 - 168) * 3 = -648.
        floatingButtons
            .animate()
            .translationY((-48 - resources.getDimension(DimenRes.topBarHeight)) * resources.displayMetrics.density)
    }

    fun showTopBar() {
        floatingButtons.visible()
    }

    override val tabPosition: Int get() = navigator.tabPosition

    fun observeViewModels() {
        with(viewModel) {
            // The screen height is stored before any observer can fire.
            setScreenHeight(getScreenHeight())
            // Each observer below is bound to this activity's lifecycle, so events arrive only
            // while it is started and observers are removed on destroy.
            urlEvents.observe(this@MainActivity) { observeGeneralUrl(this@MainActivity, it) }
            // consume unpacks the event's (url, tab) pair and opens the url on that tab.
            openUrlRequest.observe(this@MainActivity) { it.consume { openUrlInTab(this@MainActivity, first, second) } }
            titleEvents.observe(this@MainActivity) { observeUrlRequest(it) }
            refreshEvents.observe(this@MainActivity) { onGuestEvent(it) }
            retryEvents.observe(this@MainActivity) { onSettingsEvent(it) }
            toolbarTitle.observe(this@MainActivity) { handleDeepLink(it) }
            // Goes to onPanelStateChanged, where the int chooses between showing and hiding the
            // bottom alert.
            tabLimit.observe(this@MainActivity) { onPanelStateChanged(this@MainActivity, it) }
            alert.observe(this@MainActivity) { handleAlert(it) }
            snackbarEvents.observe(this@MainActivity) { handleSessionEvent(it) }
            dismissEvents.observe(this@MainActivity) { handleLogoutEvent(this@MainActivity, it) }
            countEvents.observe(this@MainActivity) { handleTabEvent(it) }
            scrollEvents.observe(this@MainActivity) { handleIntegerEvent(this@MainActivity, it) }
            // showProgressEvents show the spinner on true and dismiss it on false.
            showProgressEvents.observe(this@MainActivity) { handleBooleanEvent(it) }
            hideProgressEvents.observe(this@MainActivity) { handleNotificationEvent(it) }
            message.observe(this@MainActivity) { trackZOrigin(this@MainActivity, it) }
            subtitle.observe(this@MainActivity) { trackWebViewEvent(it) }
            dialogData.observe(this@MainActivity) { trackEventWithParams(it) }
            // observeNavigationState does not use the view model it is given; it passes
            // mediaViewModel on to the back handling.
            backEvents.observe(this@MainActivity) {
                observeNavigationState(this, it)
            }
            logoutEvents.observe(this@MainActivity) { observeTokenRefresh(this@MainActivity, it) }
            permissionEvents.observe(this@MainActivity) { observeHomeVisibility(it) }
            // The navigator is told of the change, then both countdown widgets are asked to
            // update.
            deferredFlag.observe(this@MainActivity) { updateCountdownWidgets(this@MainActivity, it) }
            // Auth events start the auth activity through authLauncher.
            authEvents.observe(this@MainActivity) { observePaymentEvent(this@MainActivity, it) }
        }

        with(navigationController) {
            // Launch urls from the controller go to openUrl.
            launchUrlEvents.observe(this@MainActivity) { observeLaunchUrl(this@MainActivity, it) }

            pairAdded.observe(this@MainActivity) { observePairMessage(it) }

            // true opens the menu and false closes it.
            togglePanelEvents.observe(this@MainActivity) { observeTogglePanel(it) }

            urlRequests.observe(this@MainActivity) { observeUrlNavigation(it) }

            childCloseRequests.observe(this@MainActivity) { observeCloseFlag(it) }

            refreshCurrentTabRequests.observe(this@MainActivity) { observeRefreshFlag(this@MainActivity, it) }

            goToLoginRequests.observe(this@MainActivity) { observeLoginEvent(it) }

            goToGuestsRequests.observe(this@MainActivity) { observeGuestEvent(it) }

            goToReviewsRequests.observe(this@MainActivity) { onReviewsEvent(it) }

            goToAddGuestRequests.observe(this@MainActivity) { onAddGuestEvent(it) }

            goToInfoGuestRequests.observe(this@MainActivity) { onOpenGuestEvent(it) }

            // A true event opens the planner start page.
            goToHomeRequests.observe(this@MainActivity) { handlePlannerEvent(this@MainActivity, it) }

            changeMainUrlRequests.observe(this@MainActivity) { handleUrlEvent(it) }

            refreshPageRequest.observe(this@MainActivity) { handleRefreshEvent(this@MainActivity, it) }

            // The index carried by a child-added event is selected through the navigator.
            onChildAddedEvent.observe(this@MainActivity) { handleIndexEvent(this@MainActivity, it) }

            openPairRequests.observe(this@MainActivity) { handlePairEvent(it) }

            openDiscussionRequests.observe(this@MainActivity) { handleMessageEvent(it) }

            showErrorMessageEvent.observe(this@MainActivity) { observeSnackBar(it) }

            refreshUiEvents.observe(this@MainActivity) { observeUiRefresh(it) }

            updateCloseFlagEvent.observe(this@MainActivity) { observeFlagToggle(it) }

            // HTTP call summaries in JSON: only failures that are not redirects are reported.
            triggerRequestEvent.observe(this@MainActivity) { observeRequestResult(it) }
            // The tab pages' load errors take the same path as the failed API calls.
            get<SharedEvents>().getWebViewErrors().observe(this@MainActivity) { observeRequestResult(it) }

            handleJsonEvent.observe(this@MainActivity) { observeJsonPayload(it) }

            updatePartnerEvent.observe(this@MainActivity) { observeNameChange(this@MainActivity, it) }

            updateTabEvent.observe(this@MainActivity) { observeWidgetState(it) }

            showBottomNavigationEvent.observe(this@MainActivity) { observeNotificationEvent(it) }

            // true shows the bottom navigation and false hides it.
            showLoaderEvent.observe(this@MainActivity) { onDeepNavigationEvent(it) }
        }
        // A login or logout the session saw: (logout, calledAtAppStart).
        inboxViewModel.loadedPair.observe(this) { event -> event.consume { handleReloadPair(this@MainActivity, Pair(first == true, second == true)) } }
        // The alerts the screen's pages and dialogs post (the inbox's, the profile dialog's custom alert) show in the toast view.
        inboxViewModel.modelState.observe(this) { observeToastEvent(this, it) }
        // The URLs the native screens post (a search suggestion, the hub's banner, an inbox row, a vendor's message, on its tab) go to the router.
        inboxViewModel.openUrl().observe(this) { observeGeneralUrl(this, it) }
        // A web modal's page that closes itself (its pageClosed) closes the modal shown last.
        inboxViewModel.ackFlag.observe(this) { event -> event.consume { navigationModel?.dismiss() } }
        // The event's string is opened through openUrl, which resolves paths on the web host.
        inboxViewModel.bodyText.observe(this) { event -> event.consume { openUrl(this) } }
        // A pair without a tab opens on the current tab.
        inboxViewModel.codeState.observe(this) { event -> event.consume { openUrl(first, second ?: navigationController.currentIndex) } }
        // A photo picked for the cover or an avatar goes to the home, as the camera's does.
        mediaViewModel.imageResults.observe(this) { viewModel.intentEvents.value = it }

        // These screen streams are subscribed only for a logged-in session. Work runs on io and
        // callbacks run on the main thread. The subscriptions belong to navigator.compositeDisposable and
        // end when that container is cleared.
        if (navigator.isLoggedIn) {
            // screenAdded and previousScreenShown both end in showBottomNavigation.
            navigationController.screenAdded
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screenIndex ->
                    onPlannerScreenAdded(screenIndex)
                }
                .addTo(navigator.compositeDisposable)
            navigationController.previousScreenShown
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screenIndex ->
                    onPreviousScreenShown(screenIndex)
                }
                .addTo(navigator.compositeDisposable)
        }

        // booleanState is a PublishSubject from Koin. throttleFirst passes the first value and
        // drops the rest for 250 ms: values at 0, 100 and 300 ms give back presses at 0 and 300.
        booleanState
            .subscribeOn(Schedulers.io())
            .throttleFirst(250L, TimeUnit.MILLISECONDS)
            .subscribe(
                object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        // do nothing
                    }

                    // No observeOn is applied, so this runs on the thread that pushed the value.
                    // Each value that passes logs "onBackPressed" with the current tab and calls
                    // navigator.onBackPressed.
                    override fun onNext(triple: Boolean) {
                        val params = Bundle()
                        val tabIndex = navigationController.currentIndex.toString()
                        params.putString("currentTab", tabIndex)
                        FirebaseAnalytics.getInstance(this@MainActivity).logEvent("onBackPressed", params)
                        navigator.onBackPressed()
                    }

                    override fun onComplete() {}

                    // An error ends the stream; later values are not received.
                    override fun onError(e: Throwable) {
                        // no-op
                    }
                }
            )
    }

    fun dismissBottomSheet() {
        // Only a BottomSheetDialogFragment under the sheet's tag is dismissed; any other fragment
        // under that tag is left alone.
        supportFragmentManager.findFragmentByTag(ToolsBottomSheet.fragmentTag())?.let {
            (it as? BottomSheetDialogFragment)?.dismiss()
        }
    }

    /**
     *  Dependencies
     */
    override val analyticsUtils: AnalyticsUtils by inject()


    val pushNotifier: HappyMomentsManager by inject()

    /**
     * The deep-link handler that handleLaunchUrl, openUrlInTab and shouldOverrideNavigation ask
     * before routing a link.
     */
    val tgViewModel: DeepLinkHandler by inject()

    private val deepLinkTracker: DeepLinkTracker by inject()

    private val domainConfig: DomainConfig by inject()

    /**
     * Exposed as navigator; Koin builds it with this activity as its parameter.
     */
    private val presenter: MainNavigationView by inject { navigatorParameters(this) }

    private val tabsManager: MenuProvider by inject()

    private val permissionResultHandler: PermissionResultHandler by inject()

    /**
     * Created on first use, so showProgressDialog reuses one dialog.
     */
    private val progressDialog: ProgressDialog by lazy { createProgressDialog() }

    /**
     * Holds the camera target uri between openCameraCapture and the result, and also handles files
     * chosen in the picker.
     */
    private val imageCaptureManager: ImageUploadState by inject()

    /**
     * The last web dialog from showUrlDialog; an ackFlag event dismisses it.
     */
    private var navigationModel: WebViewDialogFragment? = null

    /**
     * The three getters return the partner avatar, user avatar and cover pickers, in that order.
     */
    override fun getPrimaryState() = photoPickerLauncher

    override fun getSecondaryState() = profilePhotoPickerLauncher

    override fun getTertiaryState() = coverPhotoPickerLauncher

    val floatingButtons: RelativeLayout
        get() = viewBinding.content.rlFloatingButtons

    val menuLayout: LinearLayout
        get() = viewBinding.menuLayout

    /**
     * Overrides nothing, so the dialog gets the listener's default behaviour.
     */
    private val urlDialogListener: WebViewListener = object : WebViewListener {}

    private fun trackAccessibilityEnabled() {
        if (isAccessibilityEnabled()) {
            // The flag makes this run once per install, and only while accessibility is on.
            val wasTracked = preferencesProvider.getBoolean(key = "SP_ACCESSIBILITY_WAS_TRACKED", defaultValue = false)
            if (!wasTracked) {
                analyticsTracker.value.track("accessibility_on", null)
                // Test users also get the event in the analytics log and as a toast.
                if (featureFlags.isTestUser) {
                    analyticsLogger.add(AnalyticsEvent.Native("accessibility_on"))
                    showEventToast("accessibility_on")
                }
                preferencesProvider.putBoolean(key = "SP_ACCESSIBILITY_WAS_TRACKED", value = true)
            }
        }
    }

    override fun getHomeFragment(): Fragment {
        return navigator.getHomeFragment()
    }

    override fun switchTab(tabIndex: Int, doSilently: Boolean) {
        navigator.switchTab(tabIndex, doSilently)
    }

    override fun showInbox() {
        navigator.showInbox()
    }

    private fun handleWidgetIntent(intent: Intent) {
        val trackingEvent = when {
            // The small widget's flag is checked first; if both flags are set only the small one
            // is tracked, and the medium extra stays.
            intent.extras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) == true -> {
                // The extra is removed so the same intent is not tracked twice.
                intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL")
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_small+i-open+native', 0, 1);"
            }
            intent.extras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) == true -> {
                intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM")
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-open+native', 0, 1);"
            }
            else -> null
        }
        // With neither flag set nothing is tracked.
        trackingEvent?.let { analyticsUtils.trackInWebView(it) }
    }

    fun updateUser(currentUser: UserEntity) {
        showReviewsFlow(currentUser, false)
    }

    fun setFrameTranslationY(value: Float) {
        // Only the main container moves; setDisplayPosition moves the navigation and floating
        // buttons with it.
        viewBinding.content.mainContainer.translationY = value
    }

    override fun isUrlAllowed(url: String?): Boolean {
        val arrayWithInitialTabsFragments = navigationController.getArrayWithInitialTabsFragments()
        // The pattern comes from a string resource and is compiled on each call.
        val NOT_DENIED_URLS_REGEX = getString(R.string.app_main_activity_not_denied_urls)
        val NOT_DENIED_URLS_PATTERN = Pattern.compile(NOT_DENIED_URLS_REGEX)
        // Any failure gives false: a null or malformed url, or an empty list of initial tab
        // fragments.
        return  try {
            val urlObj = URL(url)
            // Allowed only while the first initial tab is the current screen and the whole url
            // path matches the pattern (matches, not find).
            navigator.getCurrentScreen() == arrayWithInitialTabsFragments[0] &&
                    NOT_DENIED_URLS_PATTERN.matcher(urlObj.path).matches()
        } catch (e: Exception){
            false
        }
    }

    /**
     * Resolved from Koin on first read; the back-press stream in observeViewModels subscribes to
     * it.
     */
    private val booleanState: PublishSubject<Boolean> by lazy { get() }

    /**
     * False when there is no alert.
     */
    fun isDialogShowing() = activeDialog?.isShowing == true

    fun openExternalUrl(url: String) {
        // Any failure to start, such as no app for the uri, is caught and dropped.
        try {
            // Started with code 102, so returning refreshes the current screen in
            // onActivityResult.
            startActivityForResult(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                102
            )
        } catch (e: Exception) {
            // Do nothing.
        }
    }

    /**
     * While true the floating buttons keep their translation while the navigation and frame still
     * move.
     */
    private var floatingButtonsLocked = false

    fun setFloatingButtonsTranslationY(value: Float) {
        if (!floatingButtonsLocked) floatingButtons.translationY = value
    }

    /**
     * Reports backPressHandled.
     */
    override fun isAnimating() = backPressHandled

    fun showUrlDialog(url: String) {
        // Cancelable. Kept in navigationModel, replacing any earlier one, so ackFlag dismisses the
        // latest dialog.
        val dialog = WebViewDialogFragment.newInstance(url, null, urlDialogListener)
        dialog.isCancelable = true
        dialog.show(supportFragmentManager.beginTransaction(), WebViewDialogFragment::class.java.simpleName)
        navigationModel = dialog
    }

    fun openExternalActivity(urlString: String?) {
        val intent = Intent(this, ExternalActivity::class.java)
        // The url goes in the extra keyed "ExternalActivity$Url"; openSupportUrl routes support
        // links here.
        intent.putExtra("ExternalActivity\$Url", urlString)
        startActivity(intent)
    }

    override val navigator: MainNavigationView
        get() = presenter

    override fun openSearchResults(
        query: Map<String, Any>,
        title: String?,
        city: Provider.City?
    ) {
        navigator.openSearchResults(query, title, city)
    }

    fun openUrlInTab(url: String?, tabPos: Int) {
        // The tab is selected through the layout only when it differs, which fires the tab
        // listener.
        if (navigator.getCurrentTabIndex() != tabPos) {
            tabLayout.selectTab(tabLayout.getTabAt(tabPos))
        }
        try {
            // When the deep-link handler consumes the url, nothing is loaded here.
            if (tgViewModel.handleDeepLink(
                    mainView = this,
                    tabPosition = navigator.tabPosition,
                    navigator = navigator,
                    currentURL = null,
                    nextURL = URL(url),
                    supportedDomain = domainConfig.rootDomain,
                    isUserLogged = navigator.isLoggedIn,
                    mainTabList = navigator.getCards()
                )
            ) return

            // Urls not taken by the handler load in the home tab, whatever tabPos was.
            val fragment = navigationController.currentFragmentOfHomeTab

            // A WebViewScreen that is not a WebViewFragment loads nothing; a home tab without a
            // web screen gets a new web screen on tab 0.
            if (fragment is WebViewScreen) {
                (fragment as? WebViewFragment)?.webView?.let {
                    // The web view's current url is sent as referer, "" when it has none.
                    it.loadUrlWithReferer(
                        url,
                        it.url ?: "",
                        { view -> onWebViewLoaded(this, view) },
                        { error -> onWebViewLoadFailed(this, error) }
                    )
                }
            } else {
                createWebViewFragmentInNativePart(url, 0)
            }
        } catch (e: MalformedURLException) {
            // A null or malformed url ends up here and is only logged.
            Timber.e(e)
        }
    }

    fun showTabDialog() {
        // Returns when the sheet already shows, so taps do not stack a second one.
        if (supportFragmentManager.findFragmentByTag(ToolsBottomSheet.tag) != null) return
        ToolsBottomSheet.newInstance(
            menuData = tabsManager.buildMenu(
                navigator.getToolbarController().isLogged2(),
                !navigator.isWebViewVisible(),
                navigator.getToolbarController().isLogged2(),
                navigator.isLoggedIn
            ),
            onItemSelected = { index, authLink, unauthLink, value ->
                onMenuItemSelected(index, authLink, unauthLink, value)
            },
            onEvent = { first, second -> onOpenConcierge(first, second) },
            onToggle = { closedByTool -> resetMoreMenuTab(this, closedByTool) }
        ).show(supportFragmentManager, ToolsBottomSheet.tag)
    }

    override fun showAuthScreen(onUserHasLoggedListener: () -> Unit, onLoginDialogManuallyClosedListener: (() -> Unit)?, onCancelListener: DialogInterface.OnCancelListener?, openSignup: Boolean, originZone: OriginZone) {
        // Marks a login as pending first; onLoginFinished and a back-dismissed login dialog clear
        // it.
        authNavigator.start()
        if (featureFlags.isNativeSignupEnabled) {
            // On the native path the listeners passed in are not used; the sign-up info goes to
            // onNativeLoginRequested.
            requestNativeSignUpInfo {
                onNativeLoginRequested(this, openSignup, it)
            }
        } else {
            // The web login dialog gets all the listeners and the sign-up flag.
            loginDialog.show(
                onUserHasLoggedListener = onUserHasLoggedListener,
                onLoginDialogManuallyClosedListener = onLoginDialogManuallyClosedListener,
                onCancelListener = onCancelListener,
                openSignup = openSignup
            )
        }
    }

    @JvmField
    var isPanelExpanded = false

    /**
     * Reads isPanelExpanded.
     */
    override fun isOpen(): Boolean = isPanelExpanded

    @JvmField
    var panelOffset = 0f

    private val facebookManager: FacebookManager by inject()

    private val featureFlags: FeatureFlags by inject()

    private val preferencesProvider: PreferencesProvider by inject()

    private val screenTracker: ScreenTracker by inject()

    private val userProvider: UserProvider by inject()

    private val userStateManager: UserStateManager by inject()

    private val userAgentManager: UserAgentManager by inject()

    private val softInputHandler: SoftInputHandler by inject()

    private val jsEventDecoder: JsEventDecoder by inject()

    private fun scheduleHttpCallSummary(summary: HttpCallSummary) {
        val timer = Timer()
        // Reports the summary after 500 ms; the timer is cancelled inside its task so its thread
        // ends after one run.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                val activity = this@MainActivity
                // The report reaches the navigator on the main thread.
                activity.runOnUiThread { activity.navigator.reportHttpCall(summary) }
            }
        }, 500L)
    }

    // Opens own-domain links inside the matching tab and everything else outside the app
    private fun handleExternalUrl(urlString: String?) {
        // A malformed url is caught and nothing opens.
        try {
            val url = URL(urlString)
            val host = url.host
            // Only the app's own hosts (DomainConfig.isOwnDomain) stay inside the app, except engaged
            // support, which opens in the external activity. Those URLs are routed to a tab. Other
            // hosts either leave through an intent, for AppsFlyer links, or open in Custom Tabs.
            if (isAppHost(host) && !host.startsWith("engagedsupport." + domainConfig.rootDomain)) {
                val uri = Uri.parse(url.toString())
                // The first card whose matches accepts the uri gives the tab. With no match, tab
                // navigation v2 uses the current index and otherwise tab 0. For example a match at
                // card 2 selects tab 2.
                val index = navigator.getCards().indexOfFirst { it.matches(uri) }.takeIf { it >= 0 }
                    ?: if (featureFlags.isNavigationV2Enabled) navigationController.currentIndex else 0
                // The tab is selected only when it differs from the current one, so an already
                // selected tab is not re-selected. Its first load is left to the URL, opened on it below.
                if (tabLayout.selectedTabPosition != index) {
                    // The tracker is marked only for the length of the selection.
                    deepLinkTracker.setOpeningLink(true)
                    tabLayout.selectTab(tabLayout.getTabAt(index))
                    deepLinkTracker.setOpeningLink(false)
                }
                if (featureFlags.isNavigationV2Enabled) {
                    openUrl(urlString, index)
                    return
                }
                // Without tab navigation, the layout position is mapped to the WebTabItem's own
                // tabIndex; any other tab keeps its position. The navigator index is set before
                // the URL is opened.
                val tabIndex = (navigator.getCards().getOrNull(index) as? WebTabItem)?.tabIndex ?: index
                // For example, a WebTabItem at layout position 2 with tabIndex 4 sets currentIndex
                // to 4 and opens the url on 4.
                navigationController.currentIndex = tabIndex
                openUrl(urlString, tabIndex)
            } else if (url.host.contains("app.appsflyer.com")) {
                // Urls on that host leave the app through an intent.
                urlString?.let { sendIntentUrl(it) }
            } else if (!isAppHost(url.host)) {
                // Other hosts open in Custom Tabs.
                Uri.parse(urlString)?.openInCustomTabs(this)
            } else if (url.host.startsWith("engagedsupport." + domainConfig.rootDomain)) {
                // Support links go to the external activity.
                openSupportUrl(urlString)
            }
        } catch (e: MalformedURLException) {
        }
    }

    private fun isAppHost(host: String?): Boolean {
        // A null host, as from a relative url, counts as not the app's.
        return host != null && domainConfig.isOwnDomain(host)
    }

    /**
     * checkPendingNavigation opens only the url part; the boolean is not read there.
     */
    private var pendingUrl: Pair<String, Boolean>? = null

    private var slideOffset: Float = 0f

    private lateinit var requestJob: RequestJob

    private var dialogController: DialogController? = null

    private val httpErrorReporter: ApiErrorReporter by inject()

    override val notificationHelper: NotificationHelper by inject()

    private val networkManager: NetworkManager by inject()

    private val googleManager: GoogleManager by inject()

    /**
     * Registered at construction, so results reach onAuthResult even after recreation; a null
     * result is ignored.
     */
    private val authLauncher: ActivityResultLauncher<AuthRequest> =
        registerForActivityResult(AuthContract()) { result -> onAuthResult(this, result) }

    /**
     * The post-signup layer's chosen link comes back through onPostSignupResult.
     */
    private val pushDialogEvents: ActivityResultLauncher<PostSignupScreenState> =
        registerForActivityResult(PostSignupContract()) { result -> onPostSignupResult(this, result) }

    private fun showPostSignupLayer(name: String) {
        // The title includes the user name; three of the titles and the subtitle start with the
        // bullet prefix.
        val postSignupConfig = PostSignupConfig(
            layerTitle = getString(R.string.post_signup_popup_main_title, name),
            layerAction = getString(R.string.post_signup_popup_button_action_cancel),
            itemVendorsTitle = bulletPrefix() + getString(R.string.post_signup_popup_bullet_1),
            itemVendorsSubtitle = getString(R.string.post_signup_popup_button_check_email_text),
            itemVendorsAction = getString(R.string.post_signup_popup_button_reject_text),
            itemWebsiteTitle = bulletPrefix() + getString(R.string.post_signup_popup_bullet_2),
            itemWebsiteSubtitle = getString(R.string.post_signup_popup_button_confirm_password_text),
            itemWebsiteAction = getString(R.string.post_signup_popup_button_update_profile_text),
            itemInvitationsTitle = bulletPrefix() + getString(R.string.post_signup_popup_bullet_3),
            itemInvitationsSubtitle = getString(R.string.post_signup_popup_button_check_email_confirm_text),
            itemInvitationsAction = getString(R.string.post_signup_popup_button_update_password_text),
            layerSubtitle = bulletPrefix() + getString(R.string.post_signup_popup_button_confirm_update_profile_text)
        )
        // itemVendorsAction, when not empty, is handed to navigator.preloadUrl before the layer
        // shows.
        postSignupConfig.itemVendorsAction.takeIf { it.isNotEmpty() }?.let { url ->
            navigator.preloadUrl(url)
        }
        // Tracked only when buildTrackingScript gives a script.
        PostSignupLayer.AnalyticsEvent2(
            "PlanningToolsAuthed",
            "a-show",
            "d-mobile_app+s-user_onboarding+o-step1+native"
        ).buildTrackingScript()?.let { analyticsEventActionGA ->
            analyticsUtils.trackInWebView(analyticsEventActionGA)
        }
        // The tablet flag goes with the config so the layer can choose its layout.
        pushDialogEvents.launch(
            PostSignupScreenState(
                DeviceUtils.isTablet(this),
                postSignupConfig
            )
        )
    }

    private fun loadUrlInCurrentScreen(url: String) {
        // Only web screens load anything; other screens ignore the url.
        val currentScreen: DeepScreen? = navigationController.currentScreen
        (currentScreen as? WebViewScreen)?.getWebView()?.let { tkwwWebView ->
            val activity = this
            // The first callback sets the web view's user agent for the connection type; the
            // second stores a user agent string it is given.
            tkwwWebView.loadUrl(
                url,
                { webView -> setupWebViewConnection(activity, webView) },
                { result -> handleLoadUrlCallback(activity, result) }
            )
        }
    }

    /**
     * Read through currentBottomAlert; while null, updateBottomSnackBarVisibility hides the bottom
     * container.
     */
    private var bottomAlert: NotificationBar? = null

    /**
     * Set to true by onEnterFullScreen and to false by onExitFullScreen.
     */
    private var isFullScreen = false

    private var alertView: AlertView? = null

    private val navigationController: PlannerNavigationController by inject()

    val shareManager: ShareManager by inject()

    val urlHandler: WebUrlHandler by inject()

    val webViewConfig: WebViewConfig by inject()

    val notificationController: NotificationBarController by inject()

    val analyticsLogger: AnalyticsLogger by inject()

    val callbackManager: CallbackManager by inject()

    val searchManager: SearchManager by inject()

    /**
     * Each picker wraps its uri in an Intent and posts it with its ImageType to
     * mediaViewModel.imageResults; a cancelled pick posts nothing.
     */
    val photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { postPartnerAvatarResult(this, it) }
        }

    val profilePhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { postUserAvatarResult(this, it) }
        }

    val coverPhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            uri?.let { postCoverResult(this, it) }
        }

    private fun onEnterFullScreenEvent(event: OneShotEvent<Boolean>) {
        // Enters full screen only for a true value.
        event.consume { onEnterFullScreen(this) }
    }

    private fun onToastEvent(toastConfig: ToastConfig) {
        updateToast(toastConfig)
    }

    private fun applyUserAgent(userAgent: String?) {
        // A null user agent leaves the stored one as it is.
        userAgent?.let(userProvider::setUserAgent)
    }

    private fun createProgressDialog(): ProgressDialog = ProgressDialog(this)

    private fun onEnterFullScreen(enter: Boolean) {
        // false does nothing here; leaving full screen has its own event.
        if (enter) {
            isFullScreen = true
            enterFullScreen()
        }
    }

    private fun onReloadEvent(event: OneShotEvent<Boolean>) {
        event.consume { onReload(this) }
    }

    private fun runPendingNavigationCheck() {
        checkPendingNavigation()
    }

    private fun onLoggedIn(url: String?) {
        // The login is pushed to the user provider's stream before the UI finishes it on the main
        // thread.
        userProvider.loginEvents().value.onNext(true)
        runOnUiThread { onLoginFinished(url) }
    }

    private fun onExitFullScreenEvent(event: OneShotEvent<Boolean>) {
        event.consume { onExitFullScreen(this) }
    }

    private fun onReload(reload: Boolean) {
        // The flag is not read; the presenter always reloads.
        presenter.reload()
    }

    private fun trackConnectionType(webView: WebView) {
        userAgentManager.setUserAgent(webView, networkManager.connectionType)
    }

    private fun onMenuItemSelected(titleRes: Int, authLink: String, unauthLink: String, trackingUrl: String?) {
        // With tab navigation v2 the pending tab, or 0, is restored and shown before anything
        // else.
        if (featureFlags.isNavigationV2Enabled) {
            presenter.restoreTabIndex(presenter.pendingTabIndex() ?: 0)
            navigationController.changeTab(presenter.getTabIndex())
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
            // Other items hand both links to the presenter.
            presenter.setAuthLinks(authLink, unauthLink)
        }
    }

    private fun handleUrl(url: String) = handleExternalUrl(url)

    private fun onExitFullScreen(exit: Boolean) {
        // Leaves full screen only for a true value.
        if (exit) {
            isFullScreen = false
            exitFullScreen()
        }
    }

    private fun applyRefreshedUserAgent(userAgent: String?) {
        userAgent?.let(userProvider::setUserAgent)
    }

    private fun onOpenConcierge(url: String?, title: String?) {
        presenter.openConcierge(url, title)
    }

    override fun showSnackBar(text: String?, url: String?, type: SnackBar.Type, origin: String) {
        // Inbox messages never show a bar: they go to the inbox view model only with text and the
        // native inbox conversation flag, and are dropped otherwise.
        if (origin == "inbox") {
            if (text != null) {
                val message = text.takeIf { featureFlags.isNativeInboxConversationActive }
                if (message != null) {
                    inboxViewModel.statusWithReason.postValue(OneShotEvent(Pair(true, message)))
                }
            }
            return
        }
        // Other origins show a bar in the root layout; a tap opens url through the navigator when
        // it is not null.
        snackbarManager.show(SnackbarManager.Config(mainLayout, text, type))
            .setOnClickListener { view -> url?.let { onSnackBarActionClick(this, it, view) } }
    }

    val mainLayout: FrameLayout
        get() = viewBinding.root

    fun loadInWebScreen(webScreen: WebViewScreen?, url: String?) {
        // Loads only when the screen has a web view; its current url, or "", is sent as referer.
        webScreen?.getWebView()?.let { view ->
            view.loadUrlWithReferer(
                url,
                webScreen.getWebView()?.url ?: "",
                { loadedView -> onUrlLoaded(loadedView) },
                { error -> onUrlLoadError(error) },
            )
        }
    }

    fun currentBottomAlert(): NotificationBar? = bottomAlert

    fun currentBottomBarDialog(): ChatDialog? = navigationHost

    val pusherImageView: RoundedImageView
        get() = viewBinding.content.roundedImageViewPusher

    override fun setScrollY(navigationContainerScrollLocation: Float) {
        maxScrollOffset = navigationContainerScrollLocation
    }

    override fun showInboxTab() {
        presenter.showInboxTab()
    }

    val slidingUpPanelLayout: SlidingUpPanelLayout
        get() = viewBinding.slidingUpPanelLayout

    fun clearBottomBarDialog() {
        navigationHost = null
    }

    override fun openInbox() {
        presenter.openInbox()
    }

    fun createBottomBarDialog() {
        // The chat dialog gets the shared managers and two callbacks: links open through
        // openWebUrl and actions go to analytics.
        navigationHost = ChatDialog(
            this,
            domainConfig,
            userProvider,
            navigator.getMenucontroller(),
            userStateManager,
            userAgentManager,
            preferencesProvider,
            softInputHandler,
            { link -> openWebUrl(link) },
            { action -> analyticsUtils.track(action) },
            jsEventDecoder,
        )
    }

    override fun openConversation(conversationId: Int) {
        presenter.openConversation(conversationId)
    }

    override val alertContainer: FrameLayout
        get() = viewBinding.content.flBottomSnackBar

    fun selectTabAt(position: Int) {
        selectTab(position)
    }

    fun showSuccessAlert() {
        showSnackBar(type = SnackBar.Type.SUCCESSFUL)
    }

    override fun getSearchFragment(broadSearch: String): VendorsFragment = presenter.getSearchFragment(broadSearch)

    override fun getFolderFragment(): Fragment = presenter.getFolderFragment()

    fun closeSearchScreen(currentTabIndex: Int) {
        // only switch tabs when the selected tab differs from the requested one
        if (presenter.getCurrentTabIndex() != currentTabIndex) {
            tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex))
        }

        // The tab goes back to its root fragment before any open search is closed.
        navigationController.goToRootFragment()

        // Close potential open search
        val screen = presenter.getCurrentScreen()

        if (screen is WebScreen) {
            screen.closeSearch()
        }
    }

    fun showBottomBarDialog(logout: Boolean) {
        val dialog = currentBottomBarDialog()
        // Only an existing dialog that is not showing is reloaded and shown; a showing one is left
        // as it is.
        if (dialog != null && !dialog.isShowing) {
            dialog.reloadChat(logout)
            dialog.show()
        }
    }

    fun onUserUpdated(entity: UserEntity) {
        updateUser(entity)
    }

    fun setUpBottomNavigationInsets() {
        // The listener drops the insets for the bottom navigation and clears its padding.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.content.bottomNavigation) { view, insets ->
            consumeInsets(view, insets)
        }
    }

    fun setUpTabs() {
        setupTabs()
    }

    val pusherBadge: TextView
        get() = viewBinding.content.badgePusher

    fun handleCloseAction() {
        val currentScreen = navigationController.currentScreen
        // Search results close through dismissSearch, any other screen through closeScreen; both
        // go to the controller's previous fragment.
        if ((currentScreen as? SearchResultsScreen) != null) {
            dismissSearch()
            return
        }
        closeScreen()
    }

    val bottomNavigation: BottomNavigationView
        get() = viewBinding.content.bottomNavigation

    fun updateBottomSnackBarVisibility() {
        val layout = alertContainer
        // The container shows only while a bottom alert exists and shows.
        layout.visibleOrGone(currentBottomAlert()?.isShowing() == true)
    }

    fun requestPushPermission() {
        // Where the runtime permission applies and it is not granted (0 is PERMISSION_GRANTED), it
        // is requested with code 6 and push is set once the answer comes back.
        if (isNotificationPermissionRequired() &&
            ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
        ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 6)
            return
        }
        // With the permission in place, or not needed, push is enabled as soon as the SDK is
        // ready.
        PushFeature.requestSdk { feature -> enablePush(feature) }
    }

    override fun getCategoryFragment(): Fragment = presenter.getCategoryFragment()

    override fun showTaskList() = presenter.showTaskList()

    fun updatePusherVisibility(isScreenVisible: Boolean, isIconPusherVisible: Boolean) {
        // The icon and badge show only when the screen is not visible and the icon flag is set;
        // the bubble is always hidden.
        pusherImageView.visibleOrGone(!isScreenVisible && isIconPusherVisible)
        pusherBadge.visibleOrGone(!isScreenVisible && isIconPusherVisible)
        pusherBubble.gone()
    }

    val pusherBubble: BubbleTextView
        get() = viewBinding.content.bubblePusher

    suspend fun showLocalNotification(title: String?, message: String?, url: String?) {
        // Nothing is posted while notifications are off for the app.
        if (areNotificationsEnabled()) {
            val intent = Intent(this, MainActivity::class.java)
            // SINGLE_TOP sends a tap to onNewIntent of a running instance on top, and the URL
            // extra goes to the navigator there.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("URL", url)
            // FLAG_ONE_SHOT makes the pending intent usable once; FLAG_IMMUTABLE keeps its extras
            // fixed.
            val pendingIntent = PendingIntent.getActivity(
                this,
                notificationRequestCode(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
            )
            // The notification uses the default notification sound, high priority and default
            // vibration, and is removed when tapped.
            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val builder = NotificationCompat.Builder(this, notificationChannelId())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setColor(color(R.color.notification_accent))
                .setAutoCancel(true)
                .setSound(defaultUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created on each call; for an id that already exists the platform
            // keeps the existing channel.
            manager.createNotificationChannel(
                NotificationChannel(
                    notificationChannelId(),
                    notificationChannelName(),
                    NotificationManager.IMPORTANCE_HIGH,
                ),
            )
            // The notification is posted on the main thread; the build above runs on the caller's
            // dispatcher.
            withContext(Dispatchers.Main) {
                manager.notify(notificationRequestCode(), builder.build())
            }
        }
    }

    fun onFileDownloaded(file: File, type: String?, downloadResultListener: DownloadHelper.LoadingState?) {
        // The completion toast always shows.
        Toast.makeText(this, R.string.download_completed, Toast.LENGTH_SHORT).show()
        // A notification follows only for a DownloadNotificationListener and only while
        // notifications are enabled.
        if (downloadResultListener is DownloadNotificationListener) {
            // The "countdown" type uses its own message; any other type, null included, uses the
            // general one.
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
        // Goes through the layout, so the tab listener, and so the navigator, handles the change.
        tabLayout.selectTab(tabLayout.getTabAt(tabIndex))
    }

    fun setFloatingActionVisible(visible: Boolean) {
        val floatingAction = viewBinding.content.floatingAction
        floatingAction.visibleOrGone(visible)
        val params = pusherImageView.layoutParams as RelativeLayout.LayoutParams
        // the pusher icon moves up while the floating action is shown
        if (visible) {
            // The pusher icon moves up while the floating action shows and back down when it
            // hides.
            params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.pusher_margin_bottom_with_action)
            pusherImageView.layoutParams = params
            return
        }
        params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.pusher_margin_bottom)
        pusherImageView.layoutParams = params
    }

    fun updateBackPressHandled(backPressHandled: Boolean) {
        this.backPressHandled = backPressHandled
    }

    override val scrollY: Float get() = maxScrollOffset

    fun onContactsImportError(throwable: Throwable) {
        // The spinner is closed for any error; only the two known errors also update the presenter
        // and show a toast.
        progressDialog.dismiss()
        if (throwable is ContactsExporter.EmptyContactsException) {
            // No contacts gives the presenter an empty array; a denied permission gives it null.
            presenter.setContacts(JSONArray())
            Toast.makeText(this, getString(R.string.contacts_empty), Toast.LENGTH_SHORT).show()
            return
        }
        if (throwable is ContactsException.PermissionDenied) {
            presenter.setContacts(null)
            Toast.makeText(this, getString(R.string.contacts_permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setUpBindings(mainPresenter: MainNavigationView) {
        lifecycleScope.launch {
            // The block runs while the activity is at least CREATED and is cancelled when it is
            // destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                BindingActionCollectJob(mainPresenter, this@MainActivity)
            }
        }
    }


    // ---- What the screen calls and no file declared (written from their names and callers) ----

    override val viewModel: HomeScreenViewModel by viewModel()

    /** The results that the main screen hands on to the screens of its tabs. */
    private val navigationState: MainNavigationState by lazy { ViewModelProvider(this)[MainNavigationState::class.java] }

    /**
     * Scoped to this activity, so the picker results and the observers share one instance.
     */
    private val mediaViewModel: MediaViewModel by lazy { ViewModelProvider(this)[MediaViewModel::class.java] }

    override val appearancePolicy: AppearancePolicy by inject()

    private val appUpdate: AppUpdateViewModelContract by inject()

    override fun getAppUpdateViewModel(): AppUpdateViewModelContract = appUpdate

    private val consentManager: ConsentManager by inject()

    /**
     * These three are Lazy holders: Koin resolves each on its first .value.
     */
    private val reviewsViewModel: Lazy<ReviewsViewModelContract> = inject()

    private val themeProvider: Lazy<AnalyticsConfig> = inject()

    private val analyticsTracker: Lazy<FirebaseTracking> = inject()

    private val deviceAppHelper: DeviceAppHelper by inject()

    private val pusher: PusherUserManager by inject()

    private val session: SessionTracker by inject()

    private val inboxViewModel: MessagesViewState by inject()

    /**
     * Created per activity instance; snackbarManager shows showSnackBar's bars and alertFactory
     * makes the no-internet alert.
     */
    private val snackbarManager = SnackbarManager()

    private val alertFactory = AlertFactory()

    private val dialogQueue: DialogQueue by inject()

    /**
     * Created on first use by createPermissionsHelper.
     */
    private val permissions: PermissionsHelper by lazy { createPermissionsHelper(this) }

    /** Whether a login started from this screen is still to finish. */
    private val authNavigator = AuthNavigator()

    /**
     * Holds only a pending-login flag; start sets it, clear resets it and handleBackNavigation
     * reads it.
     */
    class AuthNavigator {
        private var pendingLogin = false
        fun start() { pendingLogin = true }
        fun clear() { pendingLogin = false }
        fun hasPendingLogin() = pendingLogin
    }

    private class InfoDialogListener(private val activity: MainActivity) : InfoDialog.Listener {
        /**
         * Closing the information dialog closes the menu.
         */
        override fun onClosed() = activity.collapseMenu()
    }

    var isTabSwitching = false
        set(value) {
            field = value
            navigator.setTabSwitching(value)
        }

    /**
     * Stored from observeViewModels at startup.
     */
    private var screenHeight = 0

    private fun setScreenHeight(height: Int) {
        screenHeight = height
    }

    val slidingPanel: SlidingUpPanelLayout get() = slidingUpPanelLayout

    fun getAlertFactory() = alertFactory

    fun getPusherManager() = pusher

    fun getSessionTracker() = session

    fun getPermissionsHelper() = permissions

    /**
     * The permission result handler, typed as Any, is what code 4 passes to PermissionsHelper.
     */
    fun getPendingPermissionRequest(): Any = permissionResultHandler

    fun getCurrentMainTabScreen(): VendorsFragment? = navigationController.currentScreen as? VendorsFragment

    fun getFragmentActivity(): FragmentActivity = this

    /**
     * "" when the current screen is not a web screen or has no url.
     */
    fun getCurrentUrl(): String = (navigationController.currentScreen as? WebScreen)?.webView?.url.orEmpty()

    fun refreshNotificationStatus() {
        // The navigator gets whether the app may post notifications.
        navigator.setNotificationsEnabled(areNotificationsEnabled())
    }

    /** The pusher views open the concierge chat. */
    fun onPusherClicked(view: View) {
        // The chat dialog is created on the first tap and reused afterwards.
        if (currentBottomBarDialog() == null) createBottomBarDialog()
        showBottomBarDialog(false)
    }

    /**
     * The floating action button opens the same chat as the pusher image.
     */
    fun onFloatingActionButtonClicked(view: View) = onPusherClicked(view)

    fun onFloatingActionClicked(fabConfiguration: FabConfiguration, view: View) {
        // The bar follows the configuration before the discussion action runs.
        setBottomNavigationVisibility(fabConfiguration.isNavbarVisible())
        navigator.onDiscussionClicked()
    }

    fun setBottomNavigationVisibility(visible: Boolean) {
        bottomNavigation.visibleOrGone(visible)
    }

    fun hideMenuPanel() = menuController.closeMenu()

    fun collapseMenu() = menuController.closeMenu()

    fun hideBottomPanel() = alertContainer.gone()

    fun onStopNotifications() = dismissAlert()

    fun hideAlertPanel() = dismissAlert()

    /**
     * Shows the bottom alert through showIfAllowed.
     */
    fun collapseAlertPanel() = showIfAllowed()

    /** The tabs were built again: navigation starts over from the home tab. */
    fun resetNavigationState() {
        // The saved tab and history are cleared before the home tab shows, so navigation starts
        // fresh.
        navigator.clearSavedTabId()
        navigator.navigationHistory.clear()
        navigationController.showHomeTab()
    }

    /**
     * The tab bar snaps to its nearest state before the keyboard moves.
     */
    private fun onInsetsPrepared(activity: MainActivity) = activity.snapToNearestState()

    private fun saveDialogInput(activity: MainActivity, dialog: DiscussionDialog, url: String, tracking: String?) {
        // The tracking script runs first, then the dialog closes and the chosen type's link opens.
        tracking?.let { analyticsUtils.trackInWebView(it) }
        dialog.dismiss()
        activity.openWebUrl(url)
    }

    /** Own-domain links open in the app, others outside it. */
    private val bottomNavigationDelegate = object {
        // The delegate's type is kept because the property is private, so resolve can be called on
        // it.
        fun resolve(activity: MainActivity, url: String, openInApp: (String) -> Unit, openOutside: (Uri) -> Unit) {
            val uri = Uri.parse(url)
            // A null host counts as outside the app.
            if (activity.isAppHost(uri.host)) openInApp(url) else openOutside(uri)
        }
    }

    private fun openOptionalUrl(activity: MainActivity, url: String) = activity.openWebUrl(url)

    /**
     * Outside links get an intent typed "text/html".
     */
    private fun sendUriIntent(activity: MainActivity, uri: Uri) = openHtmlUri(activity, uri)

    // The view model's streams
    private fun observeUrlRequest(event: OneShotEvent<String>) = observeProtectedUrl(this, event)

    private fun onGuestEvent(event: OneShotEvent<Boolean>) = handleRefreshWebViewEvent(this, event)

    private fun onSettingsEvent(event: OneShotEvent<Boolean>) = observeContentReload(this, event)

    private fun handleDeepLink(url: String?) = openDeepLinkIfPresent(this, url)

    private fun handleAlert(alert: Alert) = onAlertReceived(this, alert)

    /**
     * The session flag is not used; the navigator reloads the user.
     */
    private fun handleSessionEvent(event: OneShotEvent<Boolean>) = event.consume { onSessionChanged(this@MainActivity, this) }

    /**
     * Only the count in the pair sets the badge; the string is not used.
     */
    private fun handleTabEvent(event: OneShotEvent<Pair<String, Int>>) = event.consume { updateBadgeCount(second) }

    /**
     * true shows the spinner and false dismisses it.
     */
    private fun handleBooleanEvent(event: OneShotEvent<Boolean>) =
        event.consume { if (this) showProgressDialog() else progressDialog.dismiss() }

    private fun handleNotificationEvent(event: OneShotEvent<Boolean>) = observeNotificationsHide(this, event)

    private fun trackWebViewEvent(jsEvent: String?) = trackJsEvent(this, jsEvent)

    private fun trackEventWithParams(event: Triple<String, String?, String?>) = trackEvent(this, event)

    /**
     * The view model passed in is ignored and mediaViewModel is passed on.
     */
    private fun observeNavigationState(viewModel: HomeScreenViewModel, event: OneShotEvent<Boolean>) =
        observeBackEvent(this, mediaViewModel, event)

    /**
     * The event's request code is not read; the navigator is told true.
     */
    private fun observeHomeVisibility(event: OneShotEvent<Int>) = event.consume { navigator.onPermissionRequestResult(true) }

    // The tab controller's streams
    private fun observePairMessage(event: OneShotEvent<Pair<*, *>>) = observeMessageEvent(this, event)

    private fun observeTogglePanel(event: OneShotEvent<Boolean>) =
        event.consume { if (this) menuController.openMenu() else menuController.closeMenu() }

    private fun observeUrlNavigation(event: OneShotEvent<String>) = observeTabUrl(this, event)

    private fun observeCloseFlag(event: OneShotEvent<Boolean>) = event.consume { handleCloseAction() }

    private fun observeLoginEvent(event: OneShotEvent<Boolean>) = event.consume { onMoreMenuLoginClicked(this@MainActivity) }

    private fun observeGuestEvent(event: OneShotEvent<String>) = event.consume { openWebUrl(this) }

    private fun onReviewsEvent(event: OneShotEvent<Boolean>) = event.consume { openInAppReview(false) }

    private fun onAddGuestEvent(event: OneShotEvent<String>) = event.consume { openWebUrl(this) }

    private fun onOpenGuestEvent(event: OneShotEvent<String>) = event.consume { openWebUrl(this) }

    private fun handleUrlEvent(event: OneShotEvent<Pair<String, Int>>) = handleTabUrlEvent(this, event)

    private fun handlePairEvent(event: OneShotEvent<Pair<Boolean, Boolean>>) = handleReloadEvent(this, event)

    private fun handleMessageEvent(event: OneShotEvent<Pair<String, List<DiscussionType>>>) =
        event.consume { showDiscussionTypeDialog(first, second) }

    private fun observeSnackBar(event: OneShotEvent<String>) = observeSnackBarEvent(this, event)

    private fun observeUiRefresh(event: OneShotEvent<Boolean>) = observeContentRefresh(this, event)

    private fun observeFlagToggle(event: OneShotEvent<Boolean>) = event.consume { updateBackPressHandled(this) }

    private fun observeRequestResult(event: OneShotEvent<String>) = observeHttpSummary(this, event)

    private fun observeJsonPayload(event: OneShotEvent<String>) = observeJsMessage(this, event)

    private fun observeWidgetState(event: OneShotEvent<Boolean>) = observeTabSelection(this, event)

    private fun observeNotificationEvent(event: OneShotEvent<Boolean>) = observeNotificationsRefresh(this, event)

    /**
     * true shows the bottom navigation and false hides it.
     */
    private fun onDeepNavigationEvent(event: OneShotEvent<Boolean>) = event.consume { if (this) showLoader() else hideLoader() }

    /** A screen was added to a tab, or the one under it shown again: the bars follow the new screen. */
    private fun onPlannerScreenAdded(tabIndex: Int) = showBottomNavigation()

    private fun onPreviousScreenShown(tabIndex: Int) = showBottomNavigation()

    /**
     * Sets the loaded web view's user agent for the connection type.
     */
    private fun onWebViewLoaded(activity: MainActivity, webView: WebView) = setupWebViewConnection(activity, webView)

    private fun onWebViewLoadFailed(activity: MainActivity, userAgent: String) = activity.applyUserAgent(userAgent)

    private fun onUrlLoaded(webView: WebView) = trackConnectionType(webView)

    private fun onUrlLoadError(userAgent: String) = applyRefreshedUserAgent(userAgent)

    /**
     * Stores the user agent string given by the load callback.
     */
    private fun handleLoadUrlCallback(activity: MainActivity, userAgent: String) = activity.applyUserAgent(userAgent)

    /** Opens a URL in the current tab's navigation; a path (as the native screens give) is on the web host. */
    fun openUrl(url: String?) = navigator.openUrl(urlHandler.resolveUrl(url))

    fun openUrl(url: String?, tabIndex: Int) {
        // A url that resolves to null opens nothing.
        urlHandler.resolveUrl(url)?.let { navigator.handleNewUrl(it, tabIndex) }
    }

    /**
     * The url is handed over as it is, on the current tab, without resolving.
     */
    fun navigateTo(url: String) = navigator.handleNewUrl(url, navigationController.currentIndex)

    fun openDeepLink(url: String) {
        // The string is parsed with java.net.URL before the handler sees it.
        tgViewModel.openDeepLink(URL(url), navigationController.currentIndex, navigator, navigator.tabPosition)
    }

    fun openSupportUrl(url: String?) = openExternalActivity(url)

    /**
     * The login url is handed back at once.
     */
    fun requestLoginUrl(onUrl: (String?) -> Unit) = onUrl(domainConfig.loginUrl)

    fun onLoginFinished(url: String?) {
        // The pending flag is cleared before the bars change, so a later back press does not
        // update the user.
        authNavigator.clear()
        finishLogin()
        // The url, when given, opens after login.
        url?.let(::openUrl)
    }

    fun checkPendingNavigation() {
        // The pending url is cleared before it opens, so a nested call does not open it twice.
        pendingUrl?.let { (url, _) ->
            pendingUrl = null
            openUrl(url)
        }
    }

    fun onPanelReady() = menuController.collapsePanel()

    fun showOptions(title: String?, items: List<*>?) {
        // null items show an empty list; with no click listener a tap only closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.orEmpty().map { it.toString() }.toTypedArray(), null)
            .show()
    }

    fun dismissSearch() = navigationController.goToPreviousFragment()

    fun closeScreen() = navigationController.goToPreviousFragment()

    fun setToolbarTitle(title: String?) {
        this.title = title
    }

    fun refreshToolbar() = invalidateOptionsMenu()

    fun refreshWebView() {
        (navigationController.currentScreen as? WebScreen)?.webView?.reload()
    }

    fun reloadCurrentScreen(reload: Boolean, delayMs: Long, section: String?) {
        // The section is not used. The check runs after delayMs on the root view, and false
        // reloads nothing.
        viewBinding.root.postDelayed({ if (reload) navigator.reloadPage() }, delayMs)
    }

    fun animateTransition(visible: Boolean, delay: Long, callback: TransitionCallback?) {
        // The animation starts on its own; the callback runs only when it ends without being
        // cancelled.
        floatingButtons.animate()
            .alpha(if (visible) 1f else 0f)
            .setStartDelay(delay)
            .withEndAction { callback?.onTransitionEnd(visible) }
    }

    fun enterFullScreen() {
        // System bars and the bottom navigation are hidden together, and shown together again in
        // exitFullScreen.
        WindowCompat.getInsetsController(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
        setBottomNavigationVisibility(false)
    }

    fun exitFullScreen() {
        WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
        setBottomNavigationVisibility(true)
    }

    /**
     * A change in the container's height puts the panel back at offset 0.
     */
    fun onContainerHeightChanged() = resetPanelOffset()

    /**
     * The summary is reported to the navigator 500 ms later, on the main thread.
     */
    fun onHttpError(summary: HttpCallSummary) = scheduleHttpCallSummary(summary)

    /** Starts each bullet line of the post-signup layer. */
    private fun bulletPrefix() = "\u2022 "

    /** The restricted menu item always explains itself in the information dialog. */
    private val appConfig = object {
        fun isInfoDialogEnabled() = true
    }

    /**
     * The tools sheet closed without opening a tool: the tab it was opened from is selected again,
     * unless the bar shows it already (selecting it again would be a reselection, which resets
     * the tab).
     */
    private fun resetMoreMenuTab(activity: MainActivity, closedByTool: Boolean) {
        val tab = activity.navigator.getCurrentTabIndex()
        if (!closedByTool && activity.tabLayout.selectedTabPosition != tab) activity.selectTab(tab)
    }



    companion object {
        @JvmStatic
        fun onMoreMenuLoginClicked(activity: MainActivity) {
            activity.collapseMenu()
            // Native login starts over on tab 0 with an empty history and opens with the login url
            // from requestLoginUrl.
            if (activity.featureFlags.isNativeLoginActive) {
                if (activity.navigator.getCurrentTabIndex() != 0) {
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(0))
                }
                activity.navigationController.currentIndex = 0
                activity.navigator.navigationHistory.clear()
                activity.requestLoginUrl { url -> onLoginUrlReady(activity, url) }
            } else {
                // The web login path: with tab navigation v2 and a current screen that has a
                // redirect path, "?r=" and the path are added. For example "/planner" gives
                // loginUrl + "?r=/planner"; without v2 the plain loginUrl opens.
                val loginUrl = activity.domainConfig.webBaseUrl + "/com-SimpleLogin.php"
                // Outside tab navigation the login page redirects back to the current screen
                val url = loginUrl.takeIf { !activity.featureFlags.isNavigationV2Enabled }
                    ?: (activity.navigationController.currentScreen as? RedirectableScreen)?.redirectPath
                        ?.let { loginUrl + "?r=" + it }
                    ?: loginUrl
                val viewModel = activity.navigator
                // With v2 the login opens on the current tab, otherwise on tab 0.
                val index = activity.navigationController.currentIndex.takeIf { activity.featureFlags.isNavigationV2Enabled }
                // The url is marked as coming from the more menu.
                viewModel.handleNewUrl(url, index ?: 0, UrlSource.MORE_MENU)
            }
        }

        @JvmStatic
        fun applyUserAgent(activity: MainActivity, userAgent: String?) {
            // Stores the user agent when it is not null.
            userAgent?.let(activity.userProvider::setUserAgent)
        }

        @JvmStatic
        fun showNextDialog(activity: MainActivity) {
            activity.dialogQueue.showNext()
        }

        @JvmStatic
        fun onSessionChanged(activity: MainActivity, changed: Boolean?) {
            // The flag is not read; the navigator reloads the user.
            activity.navigator.reloadUser()
        }

        @JvmStatic
        fun injectionParameters(activity: MainActivity): ParametersHolder {
            // Wraps the activity as Koin parameters.
            return parametersOf(activity)
        }

        @JvmStatic
        fun onLoginUrlReady(activity: MainActivity, url: String?) {
            // Opens native login as a login, not a sign-up, with default options.
            activity.navigator.openNativeLogin(false, url, AuthOptions.Builder().build())
        }

        @JvmStatic
        fun notifyPanelReady(activity: MainActivity) {
            activity.onPanelReady()
        }

        @JvmStatic
        fun onDialogDismissed(activity: MainActivity, dialog: DialogInterface?) {
            activity.dialogQueue.showNext()
        }

        @JvmStatic
        fun handlePlannerEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            // Opens the planner only when the event holds true.
            event.consume { openPlannerIfConfirmed(activity, this) }
        }

        @JvmStatic
        fun navigatorParameters(activity: MainActivity): ParametersHolder {
            return parametersOf(activity)
        }

        @JvmStatic
        fun showProfileDialog(activity: MainActivity) {
            // The dialog's custom alert callback closes it and shows the custom toast.
            ProfileDialogFragment.newInstance { dialog -> showCustomAlert(activity, dialog) }
                .show(activity.supportFragmentManager, ProfileDialogFragment::class.java.name)
        }

        @JvmStatic
        fun showOptionsFor(activity: MainActivity, title: String?, items: List<*>?) {
            activity.showOptions(title, items)
        }

        @JvmStatic
        fun openExternal(activity: MainActivity, url: String?) {
            url?.let { activity.openExternalUrl(it) }
        }

        @JvmStatic
        fun showCustomAlert(activity: MainActivity, dialog: ProfileDialogFragment) {
            dialog.dismiss()
            // A CUSTOM toast with the alert colours and icon 0; posting it to modelState makes
            // observeToastEvent show it through updateToast.
            val message = ToastConfig(
                ToastType.CUSTOM,
                R.color.custom_alert_background,
                R.color.custom_alert_text,
                0,
                activity.getString(R.string.custom_alert_message)
            )
            activity.inboxViewModel.modelState.value = OneShotEvent(message)
        }

        // Drops the system insets so the content is laid out without padding
        @JvmStatic
        fun consumeInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            view.setPadding(0, 0, 0, 0)
            // The padding is cleared and the insets marked consumed, so no view below gets them.
            return WindowInsetsCompat.CONSUMED
        }

        @JvmStatic
        fun onPanelStateChanged(activity: MainActivity, state: Int) {
            // 4 shows the bottom alert through collapseAlertPanel, 5 hides it, and any other value
            // does nothing.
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
                // Navigates to baseUrl + "/tools/InitPlanner" on the current tab.
                activity.navigateTo(activity.domainConfig.baseUrl + "/tools/InitPlanner")
            }
        }

        @JvmStatic
        fun onJsonMessage(activity: MainActivity, jsonString: String) {
            activity.navigator.handleJsonMessage(jsonString)
        }

        @JvmStatic
        fun onAlertReceived(activity: MainActivity, alert: Alert) {
            // An empty title or url hides the alert panel instead of showing anything.
            if (alert.title.length > 0 && alert.url.length > 0) {
                // Only "linkAccounts" alerts are tracked before they show.
                if (TextUtils.equals("linkAccounts", alert.type)) {
                    activity.analyticsUtils.trackInWebView(
                        "ga_trackEventAll('HomeTools', 'a-show', 'd-mobile_app+s-home_tools+o-notifications_bar+i-link_partner+native', 0, 1);"
                    )
                }
                // The menu badge is hidden when an alert shows.
                activity.menuController.hideBadge()
                activity.showHomeAlert(alert)
            } else {
                activity.hideAlertPanel()
            }
        }

        @JvmStatic
        fun handleSummaryEvent(activity: MainActivity, event: OneShotEvent<String>) {
            // The summary JSON is parsed and its report scheduled.
            event.consume { parseSummary(activity, this) }
        }

        @JvmStatic
        fun onScreenName(activity: MainActivity, name: String) {
            activity.setToolbarTitle(name)
        }

        @JvmStatic
        fun enablePush(it: PushFeature) {
            it.pushMessageManager.enablePush()
        }

        @JvmStatic
        fun refreshUser(activity: MainActivity) {
            activity.navigator.reloadUser()
        }

        @JvmStatic
        fun handleLoginResultEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { onLoginResult(activity, this) }
        }

        @JvmStatic
        fun parseSummary(activity: MainActivity, json: String?) {
            // Gson reads the summary; parseSummary does not check its fields before scheduling it.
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
            // The first child of android.R.id.content is the root view set by setContentView.
            return (view as ViewGroup).getChildAt(0) as ViewGroup
        }

        @JvmStatic
        fun onLoginResult(activity: MainActivity, loggedIn: Boolean) {
            // A successful login puts the panel back at offset 0.
            if (loggedIn) {
                activity.resetPanelOffset()
            }
        }

        @JvmStatic
        fun panelOpen(activity: MainActivity): Boolean {
            return activity.isOpen()
        }

        @JvmStatic
        fun handleLogoutEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            // handleLoginConfirm reads the event's own value.
            event.consume { handleLoginConfirm(event, activity, this) }
        }

        @JvmStatic
        fun handleRefreshEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { refreshCurrentScreen(activity, this) }
        }

        @JvmStatic
        fun panelState(activity: MainActivity): SlidingUpPanelLayout.PanelState {
            return activity.slidingPanel.panelState
        }

        @JvmStatic
        fun openUrlInTab(activity: MainActivity, url: String?, index: Int) {
            activity.openUrlInTab(url, index)
        }

        @JvmStatic
        fun handleLoginConfirm(event: OneShotEvent<Boolean>, activity: MainActivity, confirmed: Boolean) {
            // true hides the alert panel and false shows it.
            if (event.value) {
                activity.hideAlertPanel()
            } else {
                activity.collapseAlertPanel()
            }
        }

        @JvmStatic
        fun refreshCurrentScreen(activity: MainActivity, refresh: Boolean) {
            // The flag is not read; the navigator is told to reload and the current screen is
            // tracked.
            activity.navigator.setShouldReload(true)
            activity.screenTracker.trackScreen(activity.navigator.getCurrentScreen())
        }

        @JvmStatic
        fun androidId(activity: MainActivity): String {
            // Reads the ANDROID_ID secure setting.
            return Settings.Secure.getString(activity.contentResolver, "android_id")
        }

        @JvmStatic
        fun handleTabUrlEvent(activity: MainActivity, pairStringIntEvent: OneShotEvent<Pair<String, Int>>) {
            pairStringIntEvent.consume { loadTabUrl(pairStringIntEvent, activity, this) }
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
        fun loadTabUrl(event: OneShotEvent<Pair<String, Int>>, activity: MainActivity, pair: Pair<String, Int>) {
            // The url and index come from the event's value, which is the same pair consume hands
            // in.
            val url = event.value.first
            val index = event.value.second
            activity.navigator.handleNewUrl(url, index)
        }

        @JvmStatic
        fun handleIndexEvent(activity: MainActivity, event: OneShotEvent<Int>) {
            event.consume { selectIndex(activity, this) }
        }

        @JvmStatic
        fun tabAt(activity: MainActivity, index: Int): TabLayout.Tab? {
            return activity.tabLayout.getTabAt(index)
        }

        @JvmStatic
        fun handleIntegerEvent(activity: MainActivity, integerEvent: OneShotEvent<Int>) {
            // The index is selected, then the page refreshes.
            integerEvent.consume { selectAndRefreshIndex(activity, this) }
        }

        @JvmStatic
        fun selectIndex(activity: MainActivity, index: Int) {
            activity.navigator.selectTab(index)
        }

        @JvmStatic
        fun hostActivity(activity: MainActivity): AppCompatActivity {
            return activity
        }

        @JvmStatic
        fun onLogoutClicked(activity: MainActivity, dialog: DialogInterface?, which: Int) {
            // The positive button of the confirmation dialog.
            activity.navigator.logout()
        }

        @JvmStatic
        fun selectAndRefreshIndex(activity: MainActivity, index: Int) {
            activity.navigator.selectTab(index)
            // The page is refreshed after the selection.
            activity.navigator.refreshPage()
        }

        @JvmStatic
        fun stringResource(activity: MainActivity, resId: Int): String {
            return activity.getString(resId)
        }

        @JvmStatic
        fun onLogoutCancelled(activity: MainActivity, dialog: DialogInterface?, which: Int) {
            // The negative button; the navigator gets the activity to cancel the logout.
            activity.navigator.cancelLogout(activity)
        }

        @JvmStatic
        fun handleActivityEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { onActivityRequested(activity, this) }
        }

        @JvmStatic
        fun handleReloadEvent(activity: MainActivity, event: OneShotEvent<Pair<Boolean, Boolean>>) {
            event.consume { handleReloadPair(activity, this) }
        }

        @JvmStatic
        fun openUrlInApp(activity: MainActivity, url: String) {
            // Always opens on tab 0.
            activity.openUrl(url, 0)
        }

        @JvmStatic
        fun shouldOverrideNavigation(activity: MainActivity, index: Int, url: URL?, nextURL: URL): Boolean {
            // Gives the handler the tab index, both urls, the root domain, the login state and the
            // cards; true means it handled the navigation.
            return activity.tgViewModel.handleDeepLink(
                activity,
                index,
                activity.navigator,
                url,
                nextURL,
                activity.domainConfig.rootDomain,
                activity.navigator.isLoggedIn,
                activity.navigator.getCards()
            )
        }

        @JvmStatic
        fun onNativeLoginRequested(activity: MainActivity, isSignUp: Boolean, url: String?) {
            // Opens native login with default options; isSignUp chooses between sign-up and login.
            activity.navigator.openNativeLogin(isSignUp, url, AuthOptions.Builder().build())
        }

        @JvmStatic
        fun openDeepLinkIfPresent(activity: MainActivity, url: String?) {
            // A null url opens nothing.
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
            val viewModel = activity.navigator
            // The cache is cleared for every event. Fragments reload only when second is false,
            // with first as the reload flag: (true, false) reloads with true, and (true, true)
            // only clears the cache.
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
            activity.navigator.updateMoreMenuUser(user)
        }

        @JvmStatic
        fun openHtmlUri(activity: MainActivity, uri: Uri) {
            // The uri goes out in an intent typed "text/html".
            activity.sendIntentUri(uri, "text/html")
        }

        @JvmStatic
        fun handleAlertPayloadEvent(activity: MainActivity, stringEvent: OneShotEvent<Triple<*, *, *>>) {
            // The triple is turned into an alert and shown.
            stringEvent.consume { handleAlertPayload(activity, this) }
        }

        @JvmStatic
        fun runTransition(activity: MainActivity, visible: Boolean, delay: Long, callback: TransitionCallback?) {
            activity.animateTransition(visible, delay, callback)
        }

        @JvmStatic
        fun handleRefreshWebViewEvent(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume { onRefreshWebView(activity, this) }
        }

        @JvmStatic
        fun setupCreateDebateButton(activity: MainActivity) {
            // setCompoundDrawables uses the drawable's bounds, so the icon is given 16 dp square
            // bounds first.
            val drawable = activity.drawable(R.drawable.ic_create_debate)
            if (drawable != null) {
                val toPx = 16.toPx()
                drawable.setBounds(0, 0, toPx, toPx)
            }
            val actionText = activity.viewBinding.content.actionText
            actionText.setCompoundDrawables(drawable, null, null, null)
            actionText.text = "Crear debate"
            // The floating action gets the debate button's bottom margin.
            val params = activity.viewBinding.content.floatingAction.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = activity.resources.getDimension(R.dimen.create_debate_bottom_margin).toInt()
            activity.viewBinding.content.floatingAction.layoutParams = params
        }

        @JvmStatic
        fun notifyTabSelected(activity: MainActivity, index: Int) {
            activity.selectTab(index)
        }

        @JvmStatic
        fun onActionClick(action: ButtonAction, view: View) {
            // The view is not used; the action's lambda runs.
            action.onClick.invoke()
        }

        @JvmStatic
        fun onRefreshWebView(activity: MainActivity, refresh: Boolean?) {
            activity.refreshWebView()
        }

        @JvmStatic
        fun onDialogSubmitted(activity: MainActivity, dialog: InputDialog, first: String?, second: String?) {
            // The result goes to the navigator before the dialog closes.
            activity.navigator.submitDialogResult(first, second)
            dialog.close()
        }

        @JvmStatic
        fun updateTitle(activity: MainActivity, title: String?) {
            activity.setToolbarTitle(title)
        }

        @JvmStatic
        fun handleAlertPayload(activity: MainActivity, value: Triple<*, *, *>) {
            // The third value fills Alert's first argument and the first value its second, with
            // the second as url; null parts become empty strings and the alert shows without the
            // checks onAlertReceived makes.
            activity.showHomeAlert(
                Alert(
                    value.third as String? ?: "",
                    value.first as String? ?: "",
                    url = value.second as String? ?: ""
                )
            )
        }

        @JvmStatic
        private fun onActionDialogClosed(activity: MainActivity, dialog: ActionDialog) {
            // When no action was taken, the screen reloads after 500 ms.
            if (!dialog.isActionTaken()) {
                activity.reloadCurrentScreen(true, 500L, activity.navigator.currentSection())
            }
        }

        @JvmStatic
        private fun trackZOrigin(activity: MainActivity, analyticsZOriginTag: String?) {
            analyticsZOriginTag?.let {
                val analyticsUtils = activity.analyticsUtils
                // The tag is put into the script as written; for example "12" gives
                // "setZOrigen(12);".
                analyticsUtils.trackInWebView("setZOrigen($analyticsZOriginTag);")
            }
        }

        @JvmStatic
        private fun observeSnackBarEvent(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume {
                showSnackBarFromJson(activity, this)
            }
        }

        @JvmStatic
        private fun trackJsEvent(activity: MainActivity, jsEvent: String?) {
            jsEvent?.let {
                activity.analyticsUtils.trackInWebView(it)
            }
        }

        @JvmStatic
        private fun showSnackBarFromJson(
            activity: MainActivity,
            jsonSnackBarConfig: String
        ) {
            // The JSON is converted to SnackBarConfig.
            val snackBarConfig = with(activity) { jsonSnackBarConfig.convertFromJsonRaw(SnackBarConfig::class) }
            // Destructured by position: the text, the action text (used as the bar's url), the
            // type id and the origin.
            val (description, actionText, transitionId, description2) = snackBarConfig
            // An unknown type id falls back to DEFAULT, and the "inbox" origin goes to the inbox
            // view model instead of a bar.
            activity.showSnackBar(
                description,
                actionText,
                SnackBar.Type.fromValue(transitionId) ?: SnackBar.Type.DEFAULT,
                description2
            )
        }

        @JvmStatic
        private fun dismissActiveDialog(activity: MainActivity) {
            // The alert is dismissed and its reference cleared, so the next offline check creates
            // a new one.
            activity.activeDialog?.dismiss()
            activity.activeDialog = null
        }

        @JvmStatic
        private fun trackEvent(activity: MainActivity, event: Triple<String, String?, String?>) {
            val (eventName, key, value) = event
            // The map is built only when a key is present; a present key with a null value sends
            // an empty one.
            activity.analyticsUtils.track(eventName, if (key != null) mapOf(key to value.orEmpty()) else null)
        }

        @JvmStatic
        private fun observeNotificationsRefresh(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                postNotificationsRefresh(activity, this)
            }
        }

        @JvmStatic
        private fun observeBackEvent(
            activity: MainActivity,
            viewModel: MediaViewModel?,
            event: OneShotEvent<Boolean>
        ) {
            // The back event's value is passed on along with the activity and view model.
            event.consume {
                handleBackNavigation(activity, viewModel, this)
            }
        }

        @JvmStatic
        private fun observeGeneralUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume {
                openUrlFromEvent(activity, this)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun postNotificationsRefresh(activity: MainActivity, value: Boolean) {
            // Notification UI changes run on the main thread.
            activity.runOnUiThread { refreshNotificationsUi(activity) }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun handleBackNavigation(
            activity: MainActivity,
            viewModel: MediaViewModel?,
            value: Boolean?
        ) {
            // A showing login dialog is dismissed first; otherwise a pending login updates the
            // user.
            val dispatcherNavigationDelegate = activity.loginDialog.takeIf { it.isShowing() }

            if (dispatcherNavigationDelegate != null) {
                dispatcherNavigationDelegate.dismiss()
                activity.authNavigator.clear()
            } else if ((if (activity.authNavigator.hasPendingLogin()) viewModel else null) != null) {
                activity.updateUser(activity.userProvider.currentUser())
            }
        }

        @JvmStatic
        private fun openUrlFromEvent(activity: MainActivity, url: String) {
            // Opens through openUrl, which resolves paths on the web host.
            activity.openUrl(url)
        }

        @JvmStatic
        private fun refreshNotificationsUi(activity: MainActivity) {
            // Shows the bottom alert when showIfAllowed allows it.
            activity.showIfAllowed()
        }

        @JvmStatic
        private fun postCoverResult(activity: MainActivity, uri: Uri) {
            // The uri travels in an Intent's data, like the result of a system picker.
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
            event.consume {
                // The user is read again from the provider and passed to the reviews flow.
                refreshUserState(activity, this)
            }
        }

        @JvmStatic
        private fun observeMessageEvent(activity: MainActivity, stringEvent: OneShotEvent<Pair<*, *>>) {
            stringEvent.consume {
                // The pair must be (String, Number); other types fail the casts in
                // showPairedToast.
                showPairedToast(activity, this)
            }
        }

        @JvmStatic
        private fun observeNotificationsHide(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                // Hides the bottom alert on the main thread.
                postNotificationsHide(activity, this)
            }
        }

        @JvmStatic
        private fun postPartnerAvatarResult(activity: MainActivity, uri: Uri) {
            // Same as postCoverResult, typed PARTNER_AVATAR.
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
            // Only the container's own height is compared; the listener's bounds are not used.
            if (activity.didHeightChange(layout.height)) {
                activity.onContainerHeightChanged()
            }
        }

        @JvmStatic
        private fun postUserAvatarResult(activity: MainActivity, uri: Uri) {
            // Same as postCoverResult, typed USER_AVATAR.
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
            // The tapped view is not used; the url opens through the navigator.
            activity.navigator.openUrl(url)
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun refreshUserState(activity: MainActivity, value: Boolean?) {
            // The current user from the provider goes to the reviews flow.
            activity.onUserUpdated(activity.userProvider.currentUser())
        }

        @JvmStatic
        private fun showPairedToast(
            activity: MainActivity,
            pair: Pair<*, *>
        ) {
            // The second value is the toast duration, such as Toast.LENGTH_SHORT.
            activity.showToast(
                pair.first as String,
                (pair.second as Number).toInt()
            )
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun postNotificationsHide(activity: MainActivity, value: Boolean) {
            // Dismisses the bottom alert on the main thread.
            activity.runOnUiThread { hideNotificationsUi(activity) }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun onDiscussionButtonClick(
            isPencil: Boolean,
            activity: MainActivity,
            view: View
        ) {
            // The tap is tracked only for the pencil icon with native community on; the navigator
            // is told about every tap.
            if (isPencil && activity.featureFlags.isNativeCommunityEnabled) {
                activity.analyticsUtils.track("discussion_button_tapped")
            }
            activity.navigator.onDiscussionClicked()
        }

        @JvmStatic
        private fun observeTabSelection(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                selectSecondTab(activity, this)
            }
        }

        @JvmStatic
        private fun hideNotificationsUi(activity: MainActivity) {
            // Dismisses the bottom alert.
            activity.dismissAlert()
        }

        @JvmStatic
        private fun forwardLoginData(callback: (String) -> Unit, loginData: String) {
            // Passes the login data on unchanged.
            callback(loginData)
        }

        // A first result of 0 means the notification permission was granted
        @JvmStatic
        private fun updatePushState(grantResults: IntArray, pushFeature: PushFeature) {
            // An empty result, as when the request is interrupted, disables push. For example [0]
            // enables it and [-1] disables it.
            val result = grantResults.firstOrNull()
            if (result == null || result != 0) {
                pushFeature.pushMessageManager.disablePush()
                return
            }
            pushFeature.pushMessageManager.enablePush()
        }

        @JvmStatic
        private fun observeRefreshFlag(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                // The flag is not read; the navigator reloads.
                onRefreshRequested(activity, this)
            }
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun selectSecondTab(activity: MainActivity, value: Boolean) {
            // Selects tab 1 through the tab layout, whatever the event held.
            activity.selectTab(1)
        }

        @JvmStatic
        private fun observeHttpSummary(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume {
                // Parses the summary and reports failures.
                handleHttpSummary(activity, this)
            }
        }

        @JvmStatic
        private fun postAttachmentResult(activity: MainActivity, uri: Uri) {
            // The uri is posted in an Intent's data to the controller's result events.
            activity.navigationController.getResultEvents().postValue(
                OneShotEvent(
                    Intent().apply { data = uri }
                )
            )
        }

        @JvmStatic
        private fun onEventConsumed(toastConfig: ToastConfig) {
            // A config without an action does nothing.
            toastConfig.action?.invoke()
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        private fun onRefreshRequested(activity: MainActivity, value: Boolean?) {
            // The navigator reloads whatever the flag is.
            activity.navigator.reload()
        }

        @JvmStatic
        private fun observeTabUrl(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume {
                // The url opens through the companion openUrlInTab.
                openUrlInTab(activity, this)
            }
        }

        @JvmStatic
        private fun currentPanelState(activity: MainActivity): SlidingUpPanelLayout.PanelState =
            activity.slidingPanel.panelState

        @JvmStatic
        private fun updateCountdownWidgets(activity: MainActivity, async: Boolean) {
            // The navigator is updated before the broadcasts, so a failed broadcast does not undo
            // it.
            activity.navigator.onCountdownChanged(async)

            try {
                // One update broadcast for each widget size.
                with(CountdownWidgetProvider) {
                    activity.sendBroadcast(
                        createUpdateIntent(
                            activity,
                            CountdownSmallWidget::class.java
                        )
                    )
                    activity.sendBroadcast(
                        createUpdateIntent(
                            activity,
                            CountdownMediumWidget::class.java
                        )
                    )
                }
            } catch (e: Throwable) {
                // A failed broadcast is printed and the other work stands.
                e.printStackTrace()
            }
        }

        @JvmStatic
        private fun openUrlInTab(activity: MainActivity, url: String) {
            // With tab navigation v2 the url opens on the current tab; otherwise tab 1 is selected
            // first.
            if (activity.featureFlags.isNavigationV2Enabled) {
                activity.openUrl(url)
            } else {
                activity.selectTab(1)
                activity.openUrl(url)
            }
        }

        @JvmStatic
        private fun handleHttpSummary(
            activity: MainActivity,
            summaryJson: String
        ) {
            try {
                // Only failures that are not redirects are reported: the summary goes to the
                // navigator 500 ms later and to the error reporter with the current user's id.
                val httpCallSummary = Gson().fromJson(JsonParser.parseString(summaryJson), HttpCallSummary::class.java)
                if (!httpCallSummary.isSuccessful && !httpCallSummary.isRedirect) {
                    activity.onHttpError(httpCallSummary)
                    val userId = activity.userProvider.currentUser().userId
                    activity.httpErrorReporter.reportError(httpCallSummary, userId)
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
            event.consume {
                publishAuthState(activity, this)
            }
        }

        @JvmStatic
        private fun observeContentRefresh(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                refreshContentIfNeeded(activity, this)
            }
        }

        @JvmStatic
        private fun observeJsMessage(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume {
                forwardJsMessage(activity, this)
            }
        }

        @JvmStatic
        private fun loadUrlInWebBridge(activity: MainActivity, url: String) {
            activity.navigator.loadUrl(url)
        }

        @JvmStatic
        private fun onPostSignupResult(activity: MainActivity, result: PostSignupUrl?) {
            if (result != null) {
                // A null result, as from a layer closed without a choice, opens nothing.
                val presenter = activity.navigator
                val url = result.itemUrl
                var tabIndex: Int? = activity.navigationController.currentIndex
                // Without tab navigation v2 the url opens on tab 0, otherwise on the current tab.
                if (!activity.featureFlags.isNavigationV2Enabled) {
                    tabIndex = null
                }
                presenter.handleNewUrl(url, tabIndex ?: 0)
            }
        }

        @JvmStatic
        private fun publishAuthState(
            activity: MainActivity,
            authData: Triple<Boolean, AuthJsGatewayData, String>
        ) {
            // The triple is read in order: the boolean, then the gateway data, then the origin
            // string mapped through AuthSource.fromValue.
            activity.authLauncher.launch(
                AuthRequest(
                    authData.first,
                    authData.second,
                    AuthSource.fromValue(authData.third)
                )
            )
        }

        @JvmStatic
        private fun forwardJsMessage(activity: MainActivity, jsonString: String) {
            activity.navigator.handleJsonMessage(jsonString)
        }

        @JvmStatic
        private fun onJsMessage(activity: MainActivity, message: String) {
            activity.navigator.handleJsonMessage(message)
        }

        @JvmStatic
        private fun onAuthResult(activity: MainActivity, result: AuthResult?) {
            if (result != null) {
                // A null result is ignored; otherwise the navigator gets the auth result.
                activity.navigator.onAuthSuccess(result)
            }
        }

        @JvmStatic
        private fun observeLaunchUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume {
                openLaunchUrl(activity, this)
            }
        }

        @JvmStatic
        private fun refreshContentIfNeeded(activity: MainActivity, value: Boolean) {
            // Only true refreshes the toolbar menu.
            if (value) {
                activity.refreshToolbar()
            }
        }

        @JvmStatic
        private fun observeNameChange(activity: MainActivity, event: OneShotEvent<String>) {
            event.consume {
                // The new name may show the post-signup layer through onUserNameUpdated.
                updateDisplayName(activity, this)
            }
        }

        // Lazy initializer that exposes the launching intent
        @JvmStatic
        private fun currentIntent(activity: MainActivity): Intent = activity.intent

        @JvmStatic
        private fun openUrlAfterLogin(activity: MainActivity, url: String) {
            activity.openUrl(url)
        }

        @JvmStatic
        private fun openLaunchUrl(activity: MainActivity, url: String) {
            activity.openUrl(url)
        }

        @JvmStatic
        private fun observeContentReload(activity: MainActivity, event: OneShotEvent<Boolean>) {
            event.consume {
                reloadContentIfNeeded(activity, this)
            }
        }

        @JvmStatic
        private fun updateDisplayName(activity: MainActivity, name: String) {
            // Passes the name to onUserNameUpdated.
            activity.onUserNameUpdated(name)
        }

        @JvmStatic
        private fun observeToastEvent(activity: MainActivity, event: OneShotEvent<ToastConfig?>) {
            event.consume {
                // A null config shows nothing.
                this?.let(activity::onToastEvent)
            }
        }

        @JvmStatic
        private fun onFileChosen(activity: MainActivity, uri: Uri) {
            val fileChooserHelper = activity.imageCaptureManager
            val webScreen = activity.navigator.getTabBarState()
            val webView = webScreen?.getWebView()
            // -1 is RESULT_OK, so the chosen file is handled like a successful camera result.
            fileChooserHelper.handleActivityResult(activity, webView, -1, Intent().apply { data = uri })
        }

        @JvmStatic
        private fun observeProtectedUrl(activity: MainActivity, stringEvent: OneShotEvent<String>) {
            stringEvent.consume {
                openProtectedUrl(activity, this)
            }
        }

        @JvmStatic
        private fun reloadContentIfNeeded(activity: MainActivity, value: Boolean) {
            // Only true refreshes the current screen.
            if (value) {
                activity.refreshCurrentScreen()
            }
        }

        @JvmStatic
        private fun setupWebViewConnection(activity: MainActivity, webView: WebView) {
            // The user agent follows the current network connection type.
            activity.userAgentManager.setUserAgent(webView, activity.networkManager.connectionType)
        }

        // Opens the url directly for logged users, otherwise after login
        @JvmStatic
        private fun openProtectedUrl(activity: MainActivity, url: String) {
            // Logged-in users get the url at once.
            if (activity.navigator.isLoggedIn) {
                activity.openUrl(url)
            } else {
                // Anonymous users are sent to login from the menu zone. Once that login succeeds,
                // on the main thread, the user is marked logged in, the url opens and the dialog closes.
                activity.showAuthScreen({
                    activity.runOnUiThread {
                        activity.userStateManager.isLogged("true", true)
                        openUrlAfterLogin(activity, url)
                        activity.loginDialog.dismiss()
                    }
                }, null, null, false, OriginZone.MENU)
            }
        }

        /**
         * The file type whose download uses the countdown message in onFileDownloaded.
         */
        private const val CONTENT_TYPE_COUNTDOWN = "countdown"
    }
}
