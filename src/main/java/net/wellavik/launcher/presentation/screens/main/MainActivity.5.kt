package net.wellavik.launcher.presentation.screens.main

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.getScreenHeight
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.design_system.extension.newGPTab
import com.bravatec.android.lib.design_system.extension.setGPIcon
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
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
import app.bottomsheet.FlowSource
import app.imagecrop.ActivityLauncherHost
import app.reviews.prompt.ReviewsPromptHost
import app.vendors.location.TabScrollController
import app.ui.feedback.OneShotEvent
import app.webview3.DeepNavigationScreen
import appupdate.AppUpdateAlertHandler
import obnevio.ObneVioHost
import happymoments.HappyMomentsManager
import login2.LoginScreen
import net.wellavik.launcher.databinding.ActivityMainBinding
import notifications.NotificationHelper
import org.koin.android.ext.android.inject
import overlay.OverlayView
import zalnonia.InboxNavigator
import resources.DimenRes
import sharedialog.LinkShareDialog
import sharing.LinkShareContent
import tools.picker.ToolsBottomSheet
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

@Suppress("TooManyFunctions")
class MainActivity : AppCompatActivity(), LoginScreen, InboxNavigator, ReviewsPromptHost, AppUpdateAlertHandler,
    ObneVioHost, Converter, TabScrollController, FlowSource, ActivityLauncherHost {

    /**
     * Returned by getPanelOffset.
     */
    var lastPanelOffset: Float = 0f
    var maxScrollOffset: Float = 0f

    lateinit var viewBinding: ActivityMainBinding

    var activeDialog: OverlayView? = null
    var backPressHandled = false


    fun setupTabs() {
        navigator.getTabs().forEach { tabData ->
            tabLayout.newGPTab().let { tab ->
                tab.setGPIcon(tabData.icon)
                tab.text = tabData.title
                tabLayout.addTab(tab)
            }
        }
        // The listener is added only after every tab is in place. TabLayout auto-selects the first
        // tab it is given, and that selection must not reach the navigator.
        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (userSession.isLoggedIn()) {
                        // A tab selected by code has already been applied, so the navigator is not
                        // asked to select it again. The flag is cleared here so the next user tap
                        // goes through the normal path.
                        if (!navigator.isProgrammaticTabSelection()) {
                            Timber.tag("LauncherUsersAndroid").d("onTabSelected: ${tab.position}")
                            navigator.selectTab(tab.position)
                        } else {
                            Timber.tag("LauncherUsersAndroid").d("onTabSelected: ${tab.position} (programatically)")
                            navigator.setProgrammaticTabSelection(false)
                        }
                        navigator.setTabClicked(true)
                    } else {
                        // Logged-out users always go straight to selectTab. The programmatic flag
                        // is neither read nor cleared on this path.
                        navigator.selectTab(tab.position)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // NO-OP
                }

                // Reselecting a tab also counts as a tab click.
                override fun onTabReselected(tab: TabLayout.Tab) {
                    navigator.onTabReselected(tab.position)
                    navigator.setTabClicked(true)
                }
            }
        )

        // Called after the listener is attached, so any selection it makes goes through
        // onTabSelected.
        deepNavigator.showHomeTab()
    }

    /**
     * The bottom navigation, floating buttons and frame all move by the same offset. The web view
     * scroll follows only when sync is enabled and its handler reports ready.
     */
    override fun setDisplayPosition(position: Float) {
        bottomNavigation.translationY = position
        setFloatingButtonsTranslationY(position)
        setFrameTranslationY(position)
        if (navigator.isScrollSyncEnabled()) {
            val previousScreen = navigator.getCurrentScreen() as? DeepNavigationScreen
            previousScreen?.getDeepScreenHandler()?.let { deepNavigationWebView ->
                if (deepNavigationWebView.isReady())
                    deepNavigationWebView.setScrollPosition(position)
            }
        }
    }

    override fun openCategory(categoryId: Int?) {
        navigator.openCategory(categoryId)
    }

    /**
     * Disables the pusher icon for delay milliseconds. The timer runs on its own thread, so
     * re-enabling is posted back through runOnUiThread. A negative delay makes Timer.schedule
     * throw IllegalArgumentException.
     */
    override fun scheduleRefresh(delay: Int) {
        pusherIcon.isClickable = false
        Timer().schedule(
            object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        pusherIcon.isClickable = true
                    }
                }
            },
            delay.toLong()
        )
    }

    fun hideBottomNavigation() {
        bottomNavigation.invisible()
    }

    fun showBottomNavigation() {
        // Visibility is left unchanged while a dialog or the menu is open. The page-finished
        // notification below runs either way.
        if (!isDialogShowing && !menuController.isOpen()) {
            val isVisibleDeepNavigator = notificationHelper.isVisible(rootLayout)
            // The result is also published as a one-shot event, so observers react once rather
            // than again after re-subscription.
            navigationController.isVisibleNavigationBar().postValue(OneShotEvent(isVisibleDeepNavigator))
            if (isVisibleDeepNavigator) {
                hideBottomNavigation()
                hideBottomPanel()
            } else {
                showLoader()
                showTopBar()
            }
        }

        // Only deep navigation screens that have a handler are told that the page finished.
        if (navigator.getCurrentScreen() is DeepNavigationScreen) {
            val currentScreen = navigator.getCurrentScreen() as DeepNavigationScreen
            if (currentScreen.getDeepScreenHandler() != null) {
                currentScreen.getDeepScreenHandler()?.onPageFinished()
            }
        }
    }

    override fun isLoggedIn(): Boolean = userSession.isLoggedIn()

    override fun finishLogin() {
        Timber.tag("LauncherUsersAndroid").d("showBottomNavigation")
        isTabSwitching = true
        onStopNotifications()
        showLoader()
    }

    fun setFabAccessibility(fabButton: Boolean) {
        // Only true changes anything. It moves focus to the floating action and hides the pusher
        // views from accessibility services. False leaves their current state as it is.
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
        // The dismissal is queued on the dialog view itself. If no dialog is active, nothing is
        // queued.
        activeDialog?.post {
            this.dismissActiveDialog()
        }
    }

    fun onUserNameUpdated(name: String) {
        if (userSession.shouldShowPostSignup()) {
            // The post-signup layer appears only when index 0 is current. On any other index the
            // name update shows nothing.
            if (deepNavigator.getCurrentIndex() == 0) {
                showPostSignupLayer(name)
            }
        }
    }

    fun shareLink(title: String?, url: String?) {
        val shareLinkContent = LinkShareContent.Builder()
            .setText(title)
            .setUrl(Uri.parse(url))
            .build()
        LinkShareDialog(this).show(shareLinkContent)
    }

    override fun getPanelOffset(): Float = lastPanelOffset

    override fun getNotificationHelper(): NotificationHelper = mainPresenter

    fun slideTopBarIn() {
        // Translation 0 puts the buttons back at their laid-out position.
        floatingButtons.animate().translationY(0f)
    }

    @SuppressLint("RestrictedApi")
    fun showOverlay() {
        findFloatingButtonView(null)?.let { fab ->
            fab.visible()
        }
    }

    fun hideOverlay() {
        // Clearing the reference makes a later postShowOverlay do nothing.
        activeDialog?.gone()
        activeDialog = null
    }

    fun slideTopBarOut() {
        floatingButtons
            .animate()
            .translationY((-48 - resources.getDimension(DimenRes.topBarHeight)) * resources.displayMetrics.density)
    }

    fun showTopBar() {
        floatingButtons.visible()
    }

    override fun getTabPosition(): Int = navigator.getTabPosition()

    fun observeViewModels() {
        with(viewModel) {
            setScreenHeight(getScreenHeight())
            urlEvents.observe(this@MainActivity) { observeGeneralUrl(it) }
            titleEvents.observe(this@MainActivity) { observeUrlRequest(it) }
            refreshEvents.observe(this@MainActivity) { onWeltaNix(it) }
            retryEvents.observe(this@MainActivity) { onSettingsEvent(it) }
            toolbarTitle.observe(this@MainActivity) { handleDeepLink(it) }
            tabLimit.observe(this@MainActivity) { onPanelStateChanged(it) }
            alert.observe(this@MainActivity) { handleAlert(it) }
            snackbarEvents.observe(this@MainActivity) { handleSessionEvent(it) }
            dismissEvents.observe(this@MainActivity) { handleLogoutEvent(it) }
            countEvents.observe(this@MainActivity) { handleTabEvent(it) }
            scrollEvents.observe(this@MainActivity) { handleIntegerEvent(it) }
            showProgressEvents.observe(this@MainActivity) { handleBooleanEvent(it) }
            hideProgressEvents.observe(this@MainActivity) { handleNotificationEvent(it) }
            message.observe(this@MainActivity) { trackZOrigin(it) }
            subtitle.observe(this@MainActivity) { trackWebViewEvent(it) }
            dialogData.observe(this@MainActivity) { trackEventWithParams(it) }
            backEvents.observe(this@MainActivity) {
                observeNavigationState(this, it)
            }
            logoutEvents.observe(this@MainActivity) { observeTokenRefresh(it) }
            permissionEvents.observe(this@MainActivity) { observeHomeVisibility(it) }
            deferredFlag.observe(this@MainActivity) { updateCountdownWidgets(it) }
            authEvents.observe(this@MainActivity) { observePaymentEvent(it) }
        }

        with(navigationController) {
            launchUrlEvents.observe(this@MainActivity) { observeLaunchUrl(it) }

            pairAdded.observe(this@MainActivity) { observePairMessage(it) }

            togglePanelEvents.observe(this@MainActivity) { observeTogglePanel(it) }

            urlRequests.observe(this@MainActivity) { observeUrlNavigation(it) }

            childCloseRequests.observe(this@MainActivity) { observeCloseFlag(it) }

            refreshCurrentTabRequests.observe(this@MainActivity) { observeRefreshFlag(it) }

            goToLoginRequests.observe(this@MainActivity) { observeLoginEvent(it) }

            goToGuestsRequests.observe(this@MainActivity) { observeWeltaNix(it) }

            goToReviewsRequests.observe(this@MainActivity) { onReviewsEvent(it) }

            goToAddGuestRequests.observe(this@MainActivity) { onAddWeltaNix(it) }

            goToInfoGuestRequests.observe(this@MainActivity) { onOpenWeltaNix(it) }

            goToHomeRequests.observe(this@MainActivity) { handlePlannerEvent(it) }

            changeMainUrlRequests.observe(this@MainActivity) { handleUrlEvent(it) }

            refreshPageRequest.observe(this@MainActivity) { handleRefreshEvent(it) }

            onChildAddedEvent.observe(this@MainActivity) { handleIndexEvent(it) }

            openPairRequests.observe(this@MainActivity) { handlePairEvent(it) }

            openDiscussionRequests.observe(this@MainActivity) { handleMessageEvent(it) }

            showErrorMessageEvent.observe(this@MainActivity) { observeSnackBar(it) }

            refreshUiEvents.observe(this@MainActivity) { observeUiRefresh(it) }

            updateCloseFlagEvent.observe(this@MainActivity) { observeFlagToggle(it) }

            triggerRequestEvent.observe(this@MainActivity) { observeRequestResult(it) }

            handleJsonEvent.observe(this@MainActivity) { observeJsonPayload(it) }

            updatePartnerEvent.observe(this@MainActivity) { observeNameChange(it) }

            updateTabEvent.observe(this@MainActivity) { observeWidgetState(it) }

            showBottomNavigationEvent.observe(this@MainActivity) { observeNotificationEvent(it) }

            showLoaderEvent.observe(this@MainActivity) { onDeepNavigationEvent(it) }
        }

        // These screen streams are subscribed only for a logged-in session. Work runs on io and
        // callbacks run on the main thread. The subscriptions belong to navigator.disposables and
        // end when that container is cleared.
        if (userSession.isLoggedIn()) {
            deepNavigator.getScreenAdded()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screenIndex ->
                    onPlannerScreenAdded(screenIndex)
                }
                .addTo(navigator.disposables)
            deepNavigator.getPreviousScreenShown()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { screenIndex ->
                    onPreviousScreenShown(screenIndex)
                }
                .addTo(navigator.disposables)
        }

        // Back presses arrive on this stream. throttleFirst passes the first one and drops any
        // that follow within 250 ms, so a quick double press fires navigator.onBackPressed and the
        // "onBackPressed" analytics event only once.
        booleanState
            .subscribeOn(Schedulers.io())
            .throttleFirst(250L, TimeUnit.MILLISECONDS)
            .subscribe(
                object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        // do nothing
                    }

                    override fun onNext(triple: Boolean) {
                        val params = Bundle()
                        // The current tab index is sent as a string, e.g. index 2 is logged as
                        // "2".
                        val tabIndex = deepNavigator.getCurrentIndex().toString()
                        params.putString("currentTab", tabIndex)
                        FirebaseAnalytics.getInstance(this@MainActivity).logEvent("onBackPressed", params)
                        navigator.onBackPressed()
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        // no-op
                    }
                }
            )
    }

    fun dismissBottomSheet() {
        // The fragment under the tools tag is dismissed only if it is a BottomSheetDialogFragment.
        // Otherwise the call does nothing.
        supportFragmentManager.m0(ToolsBottomSheet.fragmentTag())?.let {
            (it as? BottomSheetDialogFragment)?.dismiss()
        }
    }

    /**
     *  Dependencies
     */
    override val analyticsUtils: AnalyticsUtils by inject()
    private val mainPresenter: NotificationHelper by inject()
    val pushNotifier: HappyMomentsManager by inject()
    val tgViewModel: DeepLinkHandler by inject()
}
