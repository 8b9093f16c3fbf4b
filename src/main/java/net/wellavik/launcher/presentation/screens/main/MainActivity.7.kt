package net.wellavik.launcher.presentation.screens.main

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import appupdate.AppUpdateAlertHandler
import obnevio.ObneVioHost
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.extensions.showEventToast
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.webview.extensions.loadUrlWithReferer
import databinding.ActivityMainBinding
import app.bottomsheet.FlowSource
import app.imagecrop.ActivityLauncherHost
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import login2.LoginScreen
import app.menu2.MenuProvider
import navhost.MainActivityNavHostPresenter
import app.main.viewmodel.MainNavigationView
import net.wellavik.core.core_domain_tracking.domain.entities.OriginZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.PermissionResultHandler
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import zalnonia.InboxNavigator
import resources.R
import screenevents.ScreenEventSubject
import state.Flow
import state.UiState
import app.vendors.location.TabScrollController
import tools.picker.ToolsBottomSheet
import kotlin.reflect.KClass
import app.webdialog.WebViewDialogFragment
import app.webdialog.WebViewListener
import app.reviews.prompt.ReviewsPromptHost
import app.vendors.location.WebViewFragment
import app.webview3.WebViewScreen
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

class MainActivity : AppCompatActivity(),
                                  ObneVioHost,
                                  TabScrollController,
                                  InboxNavigator,
                                  ActivityLauncherHost,
                                  LoginScreen,
                                  Converter,
                                  ReviewsPromptHost,
                                  AppUpdateAlertHandler,
                                  FlowSource {

    private var backPressHandled = false

    private lateinit var viewBinding: ActivityMainBinding
    private val presenter: MainNavigationView by inject()
    private val tabsManager: MenuProvider by inject()
    private val appConfig: PermissionResultHandler by inject()
    private val progressDialog: ProgressDialog by inject()
    private val mainPresenter: MainActivityNavHostPresenter by inject()
    private var navigationModel: WebViewDialogFragment? = null

    override val tertiaryState: Flow<UiState>

    override val floatingButtons: RelativeLayout
        get() = viewBinding.layoutContent.rlFloatingButtons
    override val menuLayout: LinearLayout
        get() = viewBinding.layoutMenu.menuLayout
    private val urlDialogListener: WebViewListener

    /**
     * Runs at most once per install while accessibility is on. The preference flag is written only
     * after tracking, so later launches skip it.
     */
    private fun trackAccessibilityEnabled() {
        if (isAccessibilityEnabled()) {
            val wasTracked = preferencesProvider.getBoolean(key = "SP_ACCESSIBILITY_WAS_TRACKED", defValue = false)
            if (!wasTracked) {
                analyticsTracker.track("accessibility_on")
                // Test users also get a native log entry and a toast so the event can be checked
                // on the device.
                if (userSession.isTestUser) {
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



    /**
     * Small is checked before medium, so if both extras are set only the small event is tracked
     * and the medium extra stays.
     */
    private fun handleWidgetIntent(intent: Intent) {
        val trackingEvent = when {
            intent.extras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL", false) == true -> {
                // The extra is removed so that handling the same intent again does not track the
                // open twice.
                intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_SMALL")
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_small+i-open+native', 0, 1);"
            }
            intent.extras?.getBoolean("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM", false) == true -> {
                intent.removeExtra("INTENT_EXTRA_OPEN_APP_FROM_WIDGET_MEDIUM")
                "ga_trackEventAll('Widget', 'a-click', 'd-mobile_app+s-widget_countdown_medium+i-open+native', 0, 1);"
            }
            else -> null
        }
        trackingEvent?.let { analyticsUtils.trackInWebView(it) }
    }

    override fun updateUser(currentUser: UserEntity) {
        showReviewsFlow(currentUser, false)
    }

    override fun setFrameTranslationY(value: Float) {
        frameLayout.translationY = value
    }

    /**
     * True only when the first initial tab fragment is on screen and the whole URL path matches
     * the pattern; a partial match is not enough.
     */
    override fun isUrlAllowed(url: String?): Boolean {
        val arrayWithInitialTabsFragments = plannerNavigation.getArrayWithInitialTabsFragments()
        val NOT_DENIED_URLS_REGEX = getString(R.string.app_main_activity_not_denied_urls)
        // The pattern is read from resources and compiled again on every call.
        val NOT_DENIED_URLS_PATTERN = Pattern.compile(NOT_DENIED_URLS_REGEX)
        return  try {
            val urlObj = URL(url)
            navigator.currentScreen == arrayWithInitialTabsFragments[0] &&
                    NOT_DENIED_URLS_PATTERN.matcher(urlObj.path).matches()
        } catch (e: Exception){
            // A null or malformed URL throws in URL(), so it is never allowed.
            false
        }
    }

    private val booleanState: ScreenEventSubject<Boolean> by lazy { get() }

    override fun isDialogShowing() = activeDialog?.isShowing == true

    /**
     * Uses request code 102. Failures such as no app handling the URI are swallowed, and nothing
     * opens.
     */
    fun openExternalUrl(url: String) {
        try {
            startActivityForResult(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                102
            )
        } catch (e: Exception) {
            // Do nothing.
        }
    }

    private var floatingButtonsLocked = false
    override fun setFloatingButtonsTranslationY(value: Float) {
        // Translation changes are ignored while the buttons are locked.
        if (!floatingButtonsLocked) floatingButtons.translationY = value
    }

    override fun isAnimating() = backPressHandled

    fun showUrlDialog(url: String) {
        val dialog = WebViewDialogFragment.newInstance(url, null, urlDialogListener)
        dialog.isCancelable = true
        dialog.show(supportFragmentManager.beginTransaction(), WebViewDialogFragment::class.java.simpleName)
        // Keeps a reference to the dialog that was shown last.
        navigationModel = dialog
    }

    override fun openExternalActivity(urlString: String?) {
        val intent = Intent(this, ExternalActivity::class.java)
        intent.putExtra("ExternalActivity\$Url", urlString)
        startActivity(intent)
    }

    override val navigator: MainNavigationView
        get() = presenter

    override fun openSearchResults(
        query: Map<String, Any?>,
        title: String?,
        city: Provider.City?
    ) {
        navigator.openSearchResults(query, title, city)
    }

    /**
     * The tab is selected only when it differs from the current one, so the URL loads in the
     * selected tab.
     */
    override fun openUrlInTab(url: String?, tabPos: Int) {
        if (navigator.currentTabIndex != tabPos) {
            tabLayout.selectTab(tabLayout.getTabAt(tabPos))
        }
        try {
            // If the deep-link handler takes the URL, nothing else is loaded.
            if (tgViewModel.handleDeepLink(
                    context = this,
                    tabIndex = navigator.tabPosition,
                    navigator = navigator,
                    tabView = null,
                    url = bottomNavigationDelegate.toUrl(url),
                    lang = config.getDefaultLanguage(),
                    isToolbarVisible = navigator.toolbarController.isToolbarVisible,
                    cards = navigator.cards
                )
            ) return

            val fragment = plannerNavigation.getCurrentFragmentOfHomeTab()

            // A WebViewScreen loads the URL only if it is also a WebViewFragment with a web view.
            // The page it had before is sent as the referer, or an empty string if it had none.
            if (fragment is WebViewScreen) {
                (fragment as? WebViewFragment)?.webView?.let {
                    it.loadUrlWithReferer(
                        url,
                        it.url ?: "",
                        { view -> onWebViewLoaded(this, view) },
                        { error -> onWebViewLoadFailed(this, error) }
                    )
                }
            } else {
                // Any other screen gets a new web view fragment at index 0.
                createWebViewFragment(url, 0)
            }
        } catch (e: MalformedURLException) {
            // Only malformed URLs are caught and logged. Other exceptions reach the caller.
            Timber.e(e)
        }
    }

    override fun showTabDialog() {
        // An open tools sheet is found by its tag, so a second one is never stacked on top.
        if (supportFragmentManager.findFragmentByTag(ToolsBottomSheet.tag) != null) return
        ToolsBottomSheet.newInstance(
            menuData = tabsManager.buildMenu(
                navigator.toolbarController.isToolbarVisible,
                !navigator.isWebViewVisible,
                navigator.toolbarController.isToolbarVisible,
                userSession.isSignedIn()
            ),
            onItemSelected = { index, authLink, unauthLink, value ->
                onTabDialogSelected(this, index, authLink, unauthLink, value)
            },
            onEvent = { first, second -> onTabDialogAction(this, first, second) },
            onToggle = { enabled -> resetMoreMenuTab(this, enabled) }
        ).show(supportFragmentManager, ToolsBottomSheet.tag)
    }

    override fun showAuthScreen(onUserHasLoggedListener: () -> Unit, onLoginDialogManuallyClosedListener: (() -> Unit)?, onCancelListener: DialogInterface.OnCancelListener?, openSignup: Boolean, originZone: OriginZone) {
        // When login is required, native sign-up runs and the URL reloads, and the given listeners
        // are not called. They are passed only to the menu controller.
        if (userSession.isLoginRequired()) {
            requestNativeSignUpInfo {
                reloadUrl(this, openSignup, it)
            }
        } else {
            menuController.show(
                onUserHasLoggedListener = onUserHasLoggedListener,
                onLoginDialogManuallyClosedListener = onLoginDialogManuallyClosedListener,
                onCancelListener = onCancelListener,
                openSignup = openSignup
            )
        }
    }

    override fun <Input, Output> convert(input: Input, type: KClass<Output>): Output {
        return super.convert(input, type)
    }
}
