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
import obnevio.ObneVioHost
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
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastAction
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.ActivityMainBinding
import app.ui.feedback.OneShotEvent
import app.ui.feedback.ToastConfig
import feedback.ToastType
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login2.LoginScreen
import media.createImageFileName
import menu.MenuController
import app.main.viewmodel.MainNavigationView
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.launcher.R
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.utils.AppUtils
import net.wellavik.launcher.utils.HeightManager
import net.wellavik.launcher.utils.MediaScreenManager
import net.wellavik.launcher.utils.WebViewLayoutManager
import org.koin.android.ext.android.inject
import zalnonia.InboxNavigator
import app.reviews.prompt.ReviewsPromptHost
import app.launcher.action.ScreenModel
import search.VendorsFragment
import snackbar.CustomSnackbar
import app.keyboard.AndroidVersion
import app.vendors.location.TabScrollController
import androidx.appcompat.app.AppCompatActivity

/**
 * Main activity hosting the tab bar, the content fragments and the drawer menu.
 */
class MainActivity : AppCompatActivity(),
    LoginScreen,
    InboxNavigator,
    ReviewsPromptHost,
    AppUpdateAlertHandler,
    ObneVioHost,
    Converter,
    TabScrollController,
    ActivityLauncherHost,
    FlowSource {

    private lateinit var viewBinding: ActivityMainBinding

    private var activeDialog: AlertView? = null

    private var lastPanelOffset: Float = 0f

    /**
     * First read in onCreate, so the lazy value keeps the starting intent. Intents that arrive
     * later through onNewIntent go straight to the navigation view instead.
     */
    override val launchIntent: Intent? by lazy { intent }
    override val menuController: MenuController by inject()
    val appUtils: AppUtils by inject()

    /**
     * Registered as a property initializer so the registration exists before the activity starts.
     * The picker delivers a null URI when nothing is chosen.
     */
    private val pickMediaLauncher = registerForActivityResult(PickVisualMedia()) { uri ->
        onVisualMediaPicked(uri)
    }

    /**
     * Enabled from construction, so every back press goes to the main navigation view unless
     * performBackPress has switched it off for a moment.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            getMainNavigationView().onBackPressed()
        }
    }

    /**
     * Disables the back press callback, dispatches the back press event,
     * and then re-enables the callback for future interceptions.
     *
     * This triggers the default back navigation programmatically while bypassing
     * the custom handling of [backPressedCallback] for this call.
     */
    override fun performBackPress() {
        // The callback is disabled before dispatching because an enabled callback would take the
        // press back into handleOnBackPressed and never reach the default handling. It is
        // re-enabled right after, so later presses go to the main navigation view again.
        backPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        backPressedCallback.isEnabled = true
    }

    fun showSnackbar(message: String) {
        CustomSnackbar
            .Builder()
            .setParentView(frameLayout)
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

    override fun showLoader2() {
        bottomNavigation.visible()
    }

    fun checkInternetConnection() {
        if (!getConnectivityChecker().isConnected(viewBinding.root)) {
            if (activeDialog != null) {
                activeDialog?.show()
            } else {
                // One alert view is reused across calls: a later offline check shows it again
                // instead of stacking a second one. While the panel offset truncates below 1, the
                // alert is lifted by the tab bar height. For example, 0.7 truncates to 0 and gives
                // an offset of -tabBar.height, while 1.0 gives 0.
                activeDialog = getAlertFactory().showAlert(
                    AlertFactory.Config(
                        frameLayout,
                        type = AlertView.Type.NO_INTERNET,
                        gravity = Gravity.BOTTOM,
                        horizontalOffset = 0,
                        verticalOffset =
                            if (getPanelOffset().toInt() < 1) {
                                -tabBar.height
                            } else {
                                0
                            }
                    )
                )
            }
        }
    }

    override fun <T : Any> jsonTo(
        jsonElement: JsonElement,
        kClass: KClass<T>
    ): T? = super.jsonTo(jsonElement, kClass)

    override fun hideObneVio() {
        super<ObneVioHost>.hideObneVio()
    }

    override val tabBar: TabLayout
        get() = viewBinding.mainContent.tabBar

    fun createEditClickListener(icon: String?): View.OnClickListener {
        // Only a non-null icon starting with "pencil_nomargin", in any letter case, counts as a
        // pencil. A null icon gives false.
        val isPencil = icon?.startsWith("pencil_nomargin", ignoreCase = true) == true
        return View.OnClickListener {
            onDiscussionButtonClick(this@MainActivity, isPencil)
        }
    }

    override fun checkForAppUpdate(context: Context) {
        super<AppUpdateAlertHandler>.checkForAppUpdate(context)
    }

    override fun setPanelOffset(slideOffset: Float) {
        lastPanelOffset = slideOffset
    }

    fun requestNativeSignUpInfo(onLoginData: (String) -> Unit) {
        val analytics: AnalyticsUtils = analyticsUtils
        val zone = OriginZone.MENU
        // The zone's section is quoted and its id inlined into the call string. The string handed
        // back to the callback is forwarded to onLoginData unchanged.
        analytics.trackInWebView("mobile_appusers_getNativeSignUpInfo('${zone.section}', ${zone.id})") { loginData ->
            onLoginData(loginData)
        }
    }

    override fun openCameraCapture() {
        val fileName = createImageFileName(this)
        val uri = createMediaUri(contentResolver, fileName, MediaType.IMAGE)
        // When no media URI can be created, the capture is not started at all.
        if (uri != null) {
            // The URI is stored on imageCaptureManager because the camera writes the photo to the
            // "output" URI instead of returning it. The result for request 100 reads it from
            // there.
            imageCaptureManager.imageUri = uri
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            intent.putExtra("output", imageCaptureManager.imageUri)
            // Request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100)
        }
    }

    fun showToast(
        message: String,
        duration: Int
    ) {
        Toast.makeText(this, message, duration).show()
    }

    override fun getActivity(): AppCompatActivity = this

    suspend fun importContacts(page: String?) {
        // A finishing activity shows no dialog.
        if (isFinishing) return
        // The dialog is built on the main thread because this suspend function may be called from
        // another dispatcher.
        withContext(Dispatchers.Main) {
            AlertDialog
                .Builder(this@MainActivity)
                .apply {
                    // Declining opens the guest editor. The page query is added only for a
                    // non-empty page, so a null page gives just the bare path.
                    setNegativeButton(R.string.txt_not_now) { _, _ ->
                        openWebUrl(
                            getStringProvider().getBaseUrl() + "/tools/GuestsEdit" +
                                "?page=$page".takeIf { !page.isNullOrEmpty() }.orEmpty()
                        )
                    }
                    setPositiveButton(R.string.btn_import_gmail) { _, _ ->
                        getMainNavigationView().startContactsImport(null, null)
                    }
                    g(R.string.title_import_contacts)
                    q(R.string.subtitle_import_contacts)
                    r()
                }
        }
    }

    fun updateToast(toastConfig: ToastConfig) {
        val toastContainer = viewBinding.toastView
        when (toastConfig.type) {
            ToastType.DEFAULT ->
                GPToast.Companion.show(
                    viewContainer = toastContainer,
                    message = toastConfig.message
                )

            ToastType.CUSTOM ->
                GPToast.Companion.show(
                    viewContainer = toastContainer,
                    toastType =
                        GPToastType.Custom(
                            toastConfig.icon,
                            toastConfig.textColor,
                            toastConfig.backgroundColor,
                            toastConfig.hasBorder
                        ),
                    message = toastConfig.message
                )

            ToastType.INFORMATIVE ->
                GPToast.Companion.show(
                    viewContainer = toastContainer,
                    toastType = GPToastType.Informative,
                    message = toastConfig.message
                )

            ToastType.ERROR ->
                GPToast.Companion.show(
                    viewContainer = toastContainer,
                    toastType = GPToastType.Error,
                    message = toastConfig.message
                )

            // Uses the same custom style as CUSTOM but without hasBorder, and adds an "Action"
            // button that reports this config back through onEventConsumed.
            ToastType.ACTION ->
                GPToast.Companion.show(
                    viewContainer = toastContainer,
                    toastType =
                        GPToastType.Custom(
                            toastConfig.icon,
                            toastConfig.textColor,
                            toastConfig.backgroundColor
                        ),
                    message = toastConfig.message,
                    action = GPToastAction("Action") { onEventConsumed(toastConfig) }
                )
        }
    }

    override fun setReviewsPromptVisible(visible: Boolean) {
        super<ReviewsPromptHost>.setReviewsPromptVisible(visible)
    }

    override fun onVerticalOffsetChanged(verticalOffset: Float) {
        super<TabScrollController>.onVerticalOffsetChanged(verticalOffset)
    }

    fun openWebUrl(url: String) {
        menuController.closeMenu()
        handleLaunchUrl(url)
    }

    override fun getFragmentForTask(taskId: Int): Fragment = getMainNavigationView().getFragmentForTask(taskId)

    fun registerLifecycleObserver() {
        // The observer is attached to the process lifecycle, not to this activity's lifecycle.
        // Only going to the background triggers the navigation view.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleObserver(
                object : AppLifecycleObserver.Listener {
                    override fun onAppForeground() {}

                    override fun onAppBackground() {
                        getMainNavigationView().onAppBackgrounded()
                    }
                }
            )
        )
    }

    fun launchExternalApp(appPackageName: String) {
        try {
            val intent = packageManager.getLaunchIntentForPackage(appPackageName)
            // A package that is not installed or has no launch entry gives a null intent. The
            // failure from starting it is swallowed along with any other error, so the call then
            // has no visible effect.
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
        super.onActivityResult(requestCode, resultCode, data)

        // This check is separate from the chain below. The captured image goes to the file path
        // callback of the current web screen, and that callback may be null.
        if (requestCode == 100) {
            imageCaptureManager.handleActivityResult(
                this,
                getMainNavigationView().getCurrentWebScreen()?.getFilePathCallback(),
                resultCode,
                data
            )
        }

        // Only a successful result that carries both an action and extras is acted on. Any other
        // result for this code is ignored.
        if (requestCode == 11111) {
            if (resultCode == RESULT_OK && data != null) {
                val action = data.action
                val parameters = data.extras
                if (action != null && parameters != null) {
                    if (action == "native_detail") {
                        if (userSession.isLoggedIn()) {
                            // Logged-in users get the detail in the current tab, while guests
                            // always get tab index 1.
                            createWebViewFragment(
                                parameters.getString("detail"),
                                plannerNavigator.getCurrentTabIndex(),
                            )
                        } else {
                            createWebViewFragment(parameters.getString("detail"), 1)
                        }
                    } else if (action == "native_filter") {
                        // The current main tab screen is reused when one is available. Only
                        // otherwise is a vendor fragment built from the result's title, group and
                        // sector.
                        val vendorFragment: VendorsFragment =
                            this.getCurrentMainTabScreen() ?: this.getVendorFragment(
                                parameters.getString("title", ""),
                                parameters.getString("groupId", null),
                                parameters.getString("sectorId", null),
                                null,
                                plannerNavigator.getCurrentTabIndex()
                            )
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
            if (resultCode == RESULT_OK && data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    // Every result for this code without the native_detail action is treated as a
                    // filter result.
                    if ("native_detail" == data.action) {
                        if (userSession.isLoggedIn()) {
                            createWebViewFragment(
                                bundle.getString("detail"),
                                plannerNavigator.getCurrentTabIndex(),
                            )
                        } else {
                            createWebViewFragment(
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
                                plannerNavigator.getCurrentTabIndex()
                            )
                        // A missing result map becomes an empty map, and the clear-all flag
                        // defaults to false.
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
            // The three image codes differ only in the ImageType paired with the returned data.
            // Results that are not RESULT_OK are dropped.
            getViewModel().intentEvents.value =
                OneShotEvent(
                    data to ImageType.COVER
                )
        } else if (requestCode == 771 && resultCode == RESULT_OK) {
            getViewModel().intentEvents.value =
                OneShotEvent(
                    data to ImageType.USER_AVATAR
                )
        } else if (requestCode == 772 && resultCode == RESULT_OK) {
            getViewModel().intentEvents.value =
                OneShotEvent(
                    data to ImageType.PARTNER_AVATAR
                )
        } else if (requestCode == 102) {
            // The 102 and 654 refreshes run whatever the result code is. In contrast, 301 and 401
            // need RESULT_OK, and 501 forwards even a cancelled result with possibly null data.
            refreshCurrentScreen()
        } else if (requestCode == 654) {
            getMainNavigationView().refreshCategories(false)
        } else if (requestCode == 301 && resultCode == RESULT_OK) {
            navigationState.pickerResult.postValue(OneShotEvent(data))
        } else if (requestCode == 401 && resultCode == RESULT_OK) {
            navigationState.mediaSummaryResult.postValue(OneShotEvent(data))
        } else if (requestCode == 501) {
            navigationState.budgetResult.postValue(OneShotEvent(data))
        }

        // Runs for every request code, after whichever branch above matched, so OAuth results
        // reach the callback manager as well.
        getOAuthCallbackManager().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with the activity as owner, so the callback is only active while the activity
        // is started and is removed when it is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setupToolbar()

        HeightManager.init(frameLayout)

        val mainNavigationView: MainNavigationView = getMainNavigationView()
        setupMainNavigationView(mainNavigationView)

        // Set appropriate state after (re)instanciation
        mainNavigationView.setScreenModel(ScreenModel.BANNER)
        resetScrollState()
        setUpPusher()
        // Ads are initialized only for a user in session.
        if (userSession.isUserInSession()) {
            initializeAds(this)
        }
        checkForAppUpdate(this)
        plannerNavigator.initFragmentManager(supportFragmentManager, R.id.main_container)

        val layout = frameLayout
        layout.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(layout, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        with(getMainNavigationView()) {
            initialize()
            handleLaunchIntent(this@MainActivity.launchIntent)
            setAppVersion(this@MainActivity.getAppVersion())
        }

        resetTabsAndFab()
        registerLifecycleObserver()

        handleWidgetIntent(intent)
        // Only on first creation. A recreated activity with saved state does not show the
        // register-success message again, even though its intent still carries the extra.
        if (savedInstanceState == null) {
            intent
                ?.takeIf { it.getBooleanExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", false) }
                ?.let {
                    // A missing user name becomes an empty string rather than null.
                    showRegisterSuccess(it.getStringExtra("ONBOARDING_EVENT_REGISTER_USER_NAME").orEmpty())
                }
        }
        checkNotificationStatus()
        setupWindowInsets()
        setupObservers()
        getMainNavigationView().attachView(this)
    }

    /**
     * Releases the managers and stops the Pusher connection.
     */
    override fun onDestroy() {
        getNavigationStack().reset()
        getDialogLazy()?.dismiss()
        getMainNavigationView().destroy()
        val pusherManager = getPusherManager()
        pusherManager.stopPusher()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getMainNavigationView().onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        getMainNavigationView().onPause()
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A true value shows the permission toast below
        val hasFailed: Boolean =
            when (requestCode) {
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

                // Unlike the contacts and call cases, an event is always posted here, carrying the
                // negated check result.
                1423 -> {
                    grantResults.checkPermissionsResult().also {
                        navigationState.storagePermissionDenied.postValue(OneShotEvent(!it))
                    }
                }

                0 -> {
                    grantResults.checkPermissionsResult().also {
                        getMainNavigationView().onPermissionRequestResult(it)
                    }
                }

                // The camera opens whenever the camera permission is held, plus write-storage
                // below Android 13, regardless of grantResults. If not, the denial toast is shown.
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

                2 -> getPermissionsHelper().handlePermissionResult(this, grantResults)

                // Below Android 13 the write-storage permission is required before the media
                // picker opens. From Android 13 on it is not checked.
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
                            // The handler that runs depends on the top screen's type. Any other
                            // screen gets neither call.
                            if (getMainNavigationView().getTopScreen() is WebViewLayoutManager) {
                                getMainNavigationView().onStoragePermissionGranted()
                            } else if (getMainNavigationView().getTopScreen() is MediaScreenManager) {
                                getMainNavigationView().onMediaPermissionGranted()
                            }
                        }
                    }
                }

                // Code 6 never shows the toast. The push state is updated later, once PushFeature
                // hands over its SDK instance.
                6 -> {
                    PushFeature.requestSdk { feature ->
                        updatePushState(grantResults, feature)
                    }
                    false
                }

                // Codes 701 to 706 share one path. When the check returns false, the request code
                // itself is posted so the view model can tell them apart.
                701,
                702,
                703,
                704,
                705,
                706 -> {
                    grantResults.checkPermissionsResult().also {
                        if (!it) {
                            getViewModel().permissionEvents.value = OneShotEvent(requestCode)
                        }
                    }
                }

                else -> true
            }

        if (hasFailed) {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getMainNavigationView().onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        getMainNavigationView().onResume()
        refreshNotificationStatus()
        // Started here and stopped in onPause, so session tracking covers only the resumed period.
        getSessionTracker().start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMainNavigationView().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val mainNavigationView = getMainNavigationView()
        // A new connectivity stream is created on every start and handed to the navigation view.
        val connectivity = ReactiveNetwork.observeNetworkConnectivity(this)
        mainNavigationView.observeNetworkConnectivity(connectivity)
    }

    override fun onStop() {
        super.onStop()
        getMainNavigationView().onStop()
    }

    override val menuItems: AnimatedExpandableListView
        get() = viewBinding.drawer.menuItems

    fun setUpPusher() {
        // The channel is the domain and language joined by a slash; for example, "example.com" and
        // "es" give "example.com/es". The channel is set even when offline, but a connection is
        // only attempted when internet is available.
        getPusherManager().setChannel(getEnvironmentProvider().getDomain() + "/" + getEnvironmentProvider().getLanguage())
        if (getNetworkManager().isInternetAvailable()) {
            getPusherManager().connect()
        }
    }

    override fun pickVisualMedia() {
        pickMediaLauncher.launch(PickVisualMediaRequest(PickVisualMedia.d_2))
    }
}
