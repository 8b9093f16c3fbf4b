package net.wellavik.launcher.presentation.screens.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.DialogInterface
import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import zalnonia.InboxNavigator
import login2.LoginScreen
import app.reviews.prompt.ReviewsPromptHost
import appupdate.AppUpdateAlertHandler
import obnevio.ObneVioHost
import obnevio.ObneVioView
import app.vendors.location.TabScrollController
import app.vendors.location.WebViewFragment
import app.bottomsheet.FlowSource
import app.imagecrop.ActivityLauncherHost
import app.chat2.ChatDialog
import app.webview3.DeepNavigationScreen
import app.webview3.WebViewScreen
import app.webactions.WebActions
import app.launcher.action.ScreenModel
import app.remoteconfig.AnalyticsConfig
import app.review2.ReviewsViewModelContract
import app.fab.FabConfiguration
import app.resources.R
import app.badge.Badger
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.TabNavItem
import navigation.screen.FragmentHost
import search.VendorsFragment
import discussion.DiscussionDialog
import tools.picker.PickerScreen
import tracking.FirebaseTracking
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import net.wellavik.launcher.presentation.homescreen.model.alert.Alert
import net.wellavik.launcher.utils.ResourceIds
import net.wellavik.launcher.views.adapters.MenuAdapter
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class MainActivity : AppCompatActivity(), LoginScreen, InboxNavigator, ReviewsPromptHost,
    AppUpdateAlertHandler, ObneVioHost, Converter, TabScrollController, FlowSource, ActivityLauncherHost {

    /**
     * False until viewBinding has been assigned. Reading viewBinding before then throws.
     */
    override val hasViewBinding: Boolean get() = ::viewBinding.isInitialized
    private var activeDialog: DialogHolder? = null

    var fabListener: ObneVioView? = null

    private var bottomBarState: ChatDialog? = null

    val vendorScreen: VendorsFragment?
        get() {
            if (userSession.isNativeCheckoutEnabled) {
                with(navigationController) {
                    // This cast is unchecked. The current tab must hold a VendorsFragment or
                    // nothing, otherwise it throws. When it is null, tab 1 is used.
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
            return (navigationController.currentFragmentOfHomeTab as? WebViewScreen)?.webView?.url
        }

    override fun getReviewsViewModel(): ReviewsViewModelContract = reviewsViewModel.value

    override fun setAlert(alert: ObneVioView?) {
        this.fabListener = alert
    }

    fun importGuests(jsonArray: JSONArray, targetUrlJSON: String) {
        // The progress dialog is not cancelable, so it is dismissed here first. The guest list is
        // handled even when the current screen is not a WebViewScreen and nothing is posted.
        progressDialog.dismiss()
        mainNavigation.handleJsonArray(jsonArray)
        val screen = navigationController.getCurrentScreen()
        if (screen is WebViewScreen) {
            val url = mainNavigation.buildGenericUrl(targetUrlJSON, "/tools/GuestsImport")
            screen.webView?.postUrl(
                url,
                "contacts=${URLEncoder.encode(jsonArray.toString())}".toByteArray()
            )
        }
    }

    fun installInsetsCallback() {
        ViewCompat.setWindowInsetsAnimationCallback(
            window.decorView.rootView,
            object : WindowInsetsAnimationCompat.Callback(0) {
                override fun b(animation: WindowInsetsAnimationCompat) {
                    val windowInsets =
                        ViewCompat.getRootWindowInsets(window.decorView.rootView)
                    // A null insets result makes this comparison null rather than false, so tabs
                    // are refreshed only on a real false result with no connection.
                    if (windowInsets?.q(WindowInsetsCompat.Type.d()) == false) {
                        if (!network.isInternetAvailable()) {
                            refreshTabs(this@MainActivity)
                        }
                    }
                    super.b(animation)
                }

                override fun c(animation: WindowInsetsAnimationCompat) {
                    onInsetsPrepared(this@MainActivity)
                    super.c(animation)
                }

                override fun d(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>
                ): WindowInsetsCompat {
                    return insets
                }
            }
        )
    }

    override fun openWebView(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean,
        calledFromPlanningTools: Boolean,
        doSilently: Boolean
    ) {
        // A null or empty URL does nothing at all, and the alert is not dismissed.
        if (!url.isNullOrEmpty()) {
            // Tab 0 gets its own icon, all other tabs share one.
            val iconRes = if (tab != 0) ResourceIds.tabIcon else ResourceIds.firstTabIcon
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
            dismissAlert()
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
        return mainNavigation.getVendorFragment(title, groupId, sectorId, deepLink, tabIndex)
    }

    fun handleLaunchUrl(launchUrl: String?) {
        if (!launchUrl.isNullOrEmpty()) {
            if (launchUrl.startsWith("wedshoots://")) {
                if (userSession.isUnitedStates) {
                    launchExternalApp("com.weddingwire.guests")
                } else {
                    launchExternalApp("net.wellavik.android.wedshoots")
                }
            } else if (launchUrl.contains("play.google.com")) {
                openExternalUrl(launchUrl)
            } else {
                try {
                    // handleUrl runs only when the deep link handler returns false. A
                    // MalformedURLException from toUrl is only logged, and the URL is then dropped
                    // without reaching handleUrl.
                    if (!deepLinkHandler.handleDeepLink(
                            this,
                            mainNavigation.tabPosition,
                            mainNavigation,
                            null,
                            bottomNavigationDelegate.toUrl(launchUrl),
                            config.currentSettings(),
                            mainNavigation.toolbarController.currentState(),
                            mainNavigation.cards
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
        val showFab = shouldUpdateFloatingButton(javascriptInterfaceManager, show)

        if (!showFab) return

        val icon = javascriptInterfaceManager?.icon ?: ""
        // The state is recorded before the view is found or animated, and a null icon is stored as
        // "". A later call with a null icon still never matches it.
        fabLastState = Pair(icon, show)

        val layoutParams = floatingImage.layoutParams as? RelativeLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.bottomMargin = resources.getDimension(
                if (show && !mainNavigation.isLoggedIn) R.dimen.fab_margin_with_nav else R.dimen.fab_margin
            ).toInt()
            floatingImage.layoutParams = layoutParams
        }

        val floatingView = findFloatingButtonView(javascriptInterfaceManager?.icon)
        floatingView?.let { v ->
            val animatorSet = AnimatorSet()
            // Single-value animators start from the property's current value, so a half-finished
            // show or hide continues from where it stopped.
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", *floatArrayOf(if (show) 1f else 0f)),
                ObjectAnimator.ofFloat(v, "scaleY", *floatArrayOf(if (show) 1f else 0f)),
                ObjectAnimator.ofFloat(v, "alpha", *floatArrayOf(if (show) 1f else 0f))
            )
            animatorSet.addListener(VisibilityAnimatorListener(v, show))
            animatorSet.interpolator = BounceInterpolator()
            animatorSet.setDuration(duration).start()
            // The icon is swapped only on a DeepNavigationScreen. Other screens keep the current
            // image.
            if (navigationController.getCurrentScreen() is DeepNavigationScreen && javascriptInterfaceManager != null) {
                val icon = javascriptInterfaceManager.icon
                if (icon != null) {
                    if (v is FloatingActionButton) {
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
        val view = when {
            // The debate button needs all three: this icon (any letter case), onboarding v2 and
            // Mexico. A null icon compares false.
            icon.equals("pencil_nomargin", ignoreCase = true)
                    && userSession.isOnboardingV2Enabled && userSession.isMexico -> {
                // runOnUiThread runs the setup at once when already on the UI thread and posts it
                // otherwise. The debate button is returned either way.
                runOnUiThread { setupCreateDebateButton(this) }
                viewBinding.content.floatingActionDebate
            }
            else -> viewBinding.content.floatingActionEdit
        }
        // The click listener is replaced on every call so it always uses the latest icon.
        view.setOnClickListener(createEditClickListener(icon))
        return view
    }

    fun shouldUpdateFloatingButton(
        javascriptInterfaceManager: WebActions?,
        show: Boolean
    ): Boolean {
        val iconName: String? = javascriptInterfaceManager?.icon
        if (fabLastState == null) {
            Timber.tag("LauncherUsersAndroid").d("Update FAB --> fabLastState is null. icon: $iconName and show: $show")
            return true
        }

        val icon = fabLastState?.first

        // A null icon never counts as a repeat, so a call without an icon always updates, even
        // when the last state is the same. Example: last ("pencil", true) with ("pencil", true)
        // returns false, but ("pencil", false) or (null, true) returns true.
        if (iconName != null && iconName == icon) {
            if (show == fabLastState?.second) {
                Timber.tag("LauncherUsersAndroid").d("Don't update FAB --> Last visibility for FAB $iconName is the same (Show: $show).")
                return false
            }
        }

        Timber.tag("LauncherUsersAndroid").d("Update FAB --> fabLastState: ${fabLastState?.first}, ${fabLastState?.second}, icon: $iconName, show: $show")
        return true
    }

    fun reloadTabs() {
        // Tabs are rebuilt before the navigation state is reset. Then the FAB is hidden with no
        // animation.
        setupMainTabs()
        resetNavigationState()
        updateFloatingButton(false, 0L, mainNavigation.javascriptInterfaceManager)
    }

    fun showProgressDialog() {
        val dialog = progressDialog
        dialog.setMessage(getString(R.string.loading))
        dialog.isIndeterminate = true
        dialog.setCancelable(false)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.show()
    }

    fun getThemeProvider(): AnalyticsConfig {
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
            menuLayout.setPadding(0, 0, 0, 0)
        }

        // remove added pusher history item
        if (menuItems.expandableListAdapter != null) {
            (menuItems.expandableListAdapter as MenuAdapter).removePusherItems(urlForCheckMenuList)
            (menuItems.expandableListAdapter as MenuAdapter).notifyDataSetChanged()
        }
    }

    fun showConfirmDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setPositiveButton(
            R.string.logout
        ) { _: DialogInterface, _: Int -> onLogoutClicked(this) }
        alertDialog.setNegativeButton(
            R.string.sign_out
        ) { _: DialogInterface, _: Int -> onSignOutClicked(this) }
        alertDialog.g(R.string.confirm_message)
        alertDialog.q(R.string.confirm_title)
        alertDialog.r()
    }

    fun showDiscussionTypeDialog(title: String, items: List<DiscussionType>) {
        val dialog = DiscussionDialog(this, title, { discussionDialog, typeId, typeName ->
            saveDialogInput(this, discussionDialog, typeId, typeName)
        }, {
            onDialogDismissed(this)
        })
        dialog.items = items
        dialog.show()
    }

    override fun getDensity(): Float = resources.displayMetrics.density

    fun didHeightChange(newHeight: Int): Boolean {
        // lastHeight starts at 0, so a first call with 0 returns false.
        if (lastHeight != newHeight) {
            lastHeight = newHeight
            return true
        }
        return false
    }

    fun refreshCurrentScreen() {
        val currentScreen = navigationController.getCurrentScreen()
        if (currentScreen is FragmentHost)
            // finishFlow is called only on FragmentHost screens. The isEmpty value is set either
            // way.
            currentScreen.finishFlow()
        homeScreenViewModel.isEmpty().value = deviceAppHelper.isGuestsAppInstalled()
    }

    fun updateBadgeCount(counter: Int) {
        // Zero or a negative count clears the badge.
        if (counter > 0) Badger.setCount(this, counter)
        else Badger.removeCount(this)
    }

    override fun selectTab(tabIndex: Int, doSilently: Boolean) {
        mainNavigation.selectTab(tabIndex, doSilently)
    }

    fun showHomeAlert(alert: Alert) {
        val isLinkAccounts =
            userSession.isNativeHomescreenV2Active && alert.type == "linkAccounts"
        val iconResId = if (isLinkAccounts) {
            R.drawable.ic_link_accounts
        } else {
            null
        }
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
        super<ObneVioHost>.dismissAlert()
    }

    fun resolveUrl(url: String) {
        bottomNavigationDelegate.resolve(this,
            url,
            { openOptionalUrl(this, it) },
            { sendUriIntent(this, it) })
    }

    fun getAnalyticsTracker(): FirebaseTracking {
        return analyticsTracker.value
    }

    override fun snapToNearestState() {
        super<TabScrollController>.snapToNearestState()
    }

    fun resetPanelOffset(){
        updatePosition(0f)
    }

    override val isWebViewEnabled: Boolean
        get() = userSession.isWebViewEnabled

    private var fabLastState: Pair<String, Boolean>? = null
    private var lastHeight: Int = 0
    private var consentJob: Job? = null

    override fun attachBaseContext(base: Context) {
        // Read from base because the activity's own resources are not usable until
        // super.attachBaseContext. The locale is set before attaching.
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    fun configureFloatingAction(fabConfiguration: FabConfiguration) {
        viewBinding.content.floatingAction.setSafeOnClickListener { onFloatingActionClicked(fabConfiguration, it) }
    }

    fun hideBottomNavigation() {
        Timber.tag("LauncherUsersAndroid").d("hideBottomNavigation")
        setBottomNavigationVisibility(false)
        collapse()
        hideMenuPanel()
    }

    fun setupMainTabs() {
        // The container is reset first so the tabs are not added twice.
        navigationController.reset(R.id.main_container)
        val size = mainNavigation.cards.size
        for (index in 0 until size) {
            val item = mainNavigation.cards[index]
            var screen: DeepScreen? = null
            var position: Int? = null
            if (item is LinkNavItem) {
                // With native checkout the tab keeps its list position, otherwise the item's own one
                position = (if (userSession.isNativeCheckoutEnabled) index else null) ?: item.position
                screen = WebViewFragment.newInstance(
                    item.url.toString(),
                    item.toolbarType,
                    item.iconRes,
                    resources.displayMetrics.heightPixels,
                    resources.displayMetrics.density,
                    position
                )
            } else if (item is TabNavItem) {
                if (item.type == TabNavItem.Type.VENDORS) {
                    screen = mainNavigation.createVendorsScreen()
                } else if (item.type == TabNavItem.Type.HOME) {
                    screen = mainNavigation.createHomeScreen()
                }
                position = item.position
            } else if (item is FragmentNavItem && userSession.isNativeCheckoutEnabled) {
                screen = PickerScreen()
            }
            // With native checkout every card takes its list index, even when its screen stays
            // null (a TabNavItem of another type). Otherwise only cards that got a position are
            // added, so FragmentNavItem cards are dropped.
            if (userSession.isNativeCheckoutEnabled) {
                navigationController.addMainTab(index, screen)
            } else if (position != null) {
                navigationController.addMainTab(position, screen)
            }
        }
    }

    override fun collapse() {
        super<TabScrollController>.collapse()
    }

    override fun openFolder(folderId: Int?) {
        mainNavigation.openFolder(folderId)
    }

    fun handleScreenAction(screen: ScreenModel) {
        when (screen) {
            ScreenModel.PREFERENCE_CENTER -> consentManager.showPreferenceCenter(this)
            ScreenModel.BANNER -> {
                if (userSession.isNativeHomeEnabled) {
                    // Any earlier wait is cancelled so at most one banner check is pending. The
                    // job belongs to lifecycleScope and ends when the activity is destroyed.
                    consentJob?.cancel()
                    consentJob = lifecycleScope.launch {
                        // Wait until the consent manager is ready before deciding on the banner
                        consentManager.isReady().first { it }
                        if (consentManager.shouldShowBanner()) {
                            consentManager.showBanner(this@MainActivity)
                        }
                    }
                }
            }
        }
    }

    fun hideOverlay() {
        overlayLayout.invisible()
    }
}
