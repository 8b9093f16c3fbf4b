/*
 * Decides whether an in-app URL on the supported domain should become a native screen or tab
 * change, or be left unhandled by this class. handleDeepLink checks the host, tests URL matchers
 * in a fixed order and passes the first match to a handler. Each handler returns true when it
 * navigated itself and false when it leaves the URL alone. Handlers share state through the tab
 * controller (current index, current screen, removal of deep fragments) and report tab switches
 * through the main view's onTabChanged. Most flag checks, URL tests and navigation actions forward
 * to NavigationRouter defaults or extensions.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import app.auth4.CookieStore
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.tabs2.ProvidersHubFragment
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import flags.FeatureFlags
import flags.HomescreenFlag
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import login2.LoginScreen
import timber.log.Timber
import navigation.FragmentNavItem
import navigation.FlatTabNavItem
import navigation.NavItem
import net.wellavik.launcher.utils.UrlMatcher2
import resources.StringResources
import search.VendorsFragment
import user.state.UserStateManager

/**
 * Holds no mutable state of its own. Every decision reads the constructor dependencies, the tab
 * controller's live state and the arguments of each call.
 */
class DeepLinkNavigator(
    private val appContext: Context,
    private val plannerNavigationController: PlannerNavigationController,
    override val flagSystemManager: FeatureFlags,
    private val featureFlagsManager: HomescreenFlag,
    val ureqUtils: UrlMatcher2,
    private val userStateManager: UserStateManager,
    private val endpointsConfig: DomainConfig,
    private val cookiesManager: CookieStore
) : DeepLinkHandler, NavigationRouter {

    /**
     * Timber tag for the handler log lines. openDeepLink logs under its own tag instead.
     */
    private val logTag = "InnerNavigation"

    /**
     * These interface properties are backed by constructor arguments. context is also used here to
     * load the URL pattern strings and to test folder and ureq URLs.
     */
    override val context: Context
        get() = appContext


    override val tabController: PlannerNavigationController
        get() = plannerNavigationController

    override val flagStore: HomescreenFlag
        get() = featureFlagsManager

    /**
     * Branch order matters because the first true condition wins. Most branches also require
     * isUserLogged, so a logged-out user reaches only the root-page and vendors-list cases.
     */
    override fun handleDeepLink(
        mainView: LoginScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isUserLogged: Boolean,
        mainTabList: List<NavItem>
    ): Boolean {
        // Null when the tab list has no planning tools tab. The checklist, guestlist, budget,
        // vendors manager and website handlers branch on that.
        val planningToolsTabIndex = findPlanningToolsTabIndex(mainTabList)
        // Computed before the host check. It is non-null only when nextURL is the root page of one
        // of the tabs in mainTabList.
        val rootScreenOfTabIndex = getTabIndexForUrl(nextURL, mainTabList)
        Timber.tag(logTag).d("New URL to handle. Tab: $tabPosition, planningToolsTabIndex: $planningToolsTabIndex, rootScreenOfTabIndex: $rootScreenOfTabIndex, isUserLogged: $isUserLogged, supportedDomain: $supportedDomain, nextURL: $nextURL")

        // Hosts outside the supported domain skip every matcher and return false.
        return if (isSupportedHost(nextURL.host, supportedDomain)) {
            when {
                // Checklist URLs that are also add-new-task URLs are excluded here. They fall
                // through to the later add-new-task branch, but only if the root-page branch has
                // not claimed them first.
                isChecklistMatched(nextURL) && !isChecklistAddNewTaskMatched(nextURL) && isUserLogged -> handleChecklistUrl(mainView, tabPosition, navigator, nextURL, planningToolsTabIndex)
                isGuestListMatched(nextURL) && isUserLogged -> handleGuestlistUrl(mainView, tabPosition, navigator, nextURL, planningToolsTabIndex)
                isBudgetMatched(nextURL) && isUserLogged -> handleBudgetUrl(mainView, tabPosition, navigator, nextURL, planningToolsTabIndex)
                isVendorsManagerMatched(nextURL) && isUserLogged -> handleVendorsManagerUrl(mainView, tabPosition, navigator, nextURL, planningToolsTabIndex)
                isWebsiteMatched(nextURL) && isUserLogged -> handleWebsiteUrl(mainView, tabPosition, navigator, nextURL, planningToolsTabIndex)
                // Checked before the vendors-list, task and settings branches, so a tab root URL
                // always goes to handleRootPageUrl even if a later matcher would also accept it.
                rootScreenOfTabIndex != null -> handleRootPageUrl(mainView, tabPosition, navigator, currentURL, nextURL, isUserLogged, mainTabList, rootScreenOfTabIndex)
                // Needs a URL without a destination country and the secondary flag. Vendors URLs
                // with a destination country reach no branch and return false.
                isVendorsMatched(nextURL) && hasDestCountry(nextURL).not() && isSecondaryFlagEnabled() -> handleVendorsListUrl(tabPosition, navigator, currentURL, nextURL)
                isChecklistDetailMatched(nextURL) && isUserLogged && isQuaternaryFlagEnabled() -> handleTaskUrl(tabPosition, navigator, nextURL)
                isChecklistMatched(nextURL) && isChecklistAddNewTaskMatched(nextURL) && isUserLogged -> handleVendorDetail(tabPosition, navigator, nextURL)
                isAddressCollectorListMatched(nextURL) && isUserLogged && isTertiaryFlagEnabled() -> openGuestlistNative(navigator)
                // with(NavigationRouter) brings the interface's URL extensions into scope. The
                // folder and ureq matchers take the context explicitly.
                with(NavigationRouter) { nextURL.isFolderUrl(context) } && isUserLogged && isFlagSystemEnabled() -> handleFolderUrl(navigator, nextURL)
                with(NavigationRouter) { nextURL.matchesUreqOrPath(context, ureqUtils) } && isUserLogged && isFlagSystemEnabled() -> handleAuthSolicUrl(navigator, nextURL)
                isMyAccountMatched(nextURL) && isUserLogged && isDarkModeFlagEnabled() -> handleSettingsUrl(navigator)
                else -> false
            }
        } else {
            false
        }
    }

    /**
     * When a planning tools tab exists, the handler first moves there if needed. With the
     * quaternary flag it then pops the back stack and returns true. Otherwise it opens the URL
     * only when the current screen is native. A web screen or a missing planning tools tab without
     * the flag returns false.
     */
    fun handleChecklistUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, nextURL: URL, planningToolsTabIndex: Int?): Boolean {
        return if (planningToolsTabIndex != null) {
            if (!isPlanningToolsTab(tabPosition, planningToolsTabIndex)) {
                Timber.tag(logTag).d("Checklist matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToTab(mainView, tabPosition, planningToolsTabIndex)
            }
            if (isQuaternaryFlagEnabled()) {
                Timber.tag(logTag).d("Checklist matched & User logged - Have Planning Tools. Checklist native")
                popBackStack(navigator)
                true
            } else {
                if (isCurrentScreenNative()) {
                    Timber.tag(logTag).d("Checklist matched & User logged - Have Planning Tools. Current screen is native. Checklist web")
                    // Uses tabController.currentIndex, which reflects any moveToTab above. The
                    // fifth positional argument is animate, true only when the current index
                    // equals the planning tools index.
                    openUrlInNavigator(navigator, nextURL, tabController.currentIndex, resetStack = true, tabController.currentIndex == planningToolsTabIndex)
                    true
                } else {
                    Timber.tag(logTag).d("Checklist matched & User logged - Have Planning Tools. Current screen is web. Checklist web")
                    false
                }
            }
        } else {
            if (isQuaternaryFlagEnabled()) {
                Timber.tag(logTag).d("Checklist matched & User logged - Don't have Planning Tools. Checklist native")
                popBackStack(navigator)
                true
            } else {
                Timber.tag(logTag).d("Checklist matched & User logged - Don't have Planning Tools. Checklist web")
                false
            }
        }
    }

    /**
     * Handles the URL only when the user is on another tab. In that case it moves to planning
     * tools and opens the budget URL in that tab. On the planning tools tab itself, or without
     * one, it returns false.
     */
    fun handleBudgetUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, nextURL: URL, planningToolsTabIndex: Int?): Boolean {
        return if (planningToolsTabIndex != null) {
            if (!isPlanningToolsTab(tabPosition, planningToolsTabIndex)) {
                Timber.tag(logTag).d("Budget matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToTab(mainView, tabPosition, planningToolsTabIndex)

                Timber.tag(logTag).d("Budget matched & User logged - Have Planning Tools. Budget web in createWebViewFragmentInNativePart")
                openUrlInNavigator(navigator, nextURL, planningToolsTabIndex, resetStack = true, animate = true)
                true
            } else {
                Timber.tag(logTag).d("Budget matched & User logged - Have Planning Tools & current tab is not HSC. Budget web in same WebViewFragment")
                false
            }
        } else {
            Timber.tag(logTag).d("Budget matched & User logged - Don't have Planning Tools. Budget web in same WebViewFragment")
            false
        }
    }

    /**
     * Moves to the planning tools tab if needed, then opens the URL in the current tab only when
     * the current screen is native. Returns false when the screen is web or no planning tools tab
     * exists.
     */
    fun handleVendorsManagerUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, nextURL: URL, planningToolsTabIndex: Int?): Boolean {
        return if (planningToolsTabIndex != null) {
            if (!isPlanningToolsTab(tabPosition, planningToolsTabIndex)) {
                Timber.tag(logTag).d("Vendors Manager matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToTab(mainView, tabPosition, planningToolsTabIndex)
            }
            if (isCurrentScreenNative()) {
                Timber.tag(logTag).d("Vendors Manager matched & User logged - Have Planning Tools. Current screen is native. Vendors Manager web")
                openUrlInNavigator(navigator, nextURL, tabController.currentIndex, resetStack = true, tabController.currentIndex == planningToolsTabIndex)
                true
            } else {
                Timber.tag(logTag).d("Vendors Manager matched & User logged - Have Planning Tools. Current screen is web. Vendors Manager web")
                false
            }
        } else {
            Timber.tag(logTag).d("Vendors Manager matched & User logged - Don't have Planning Tools. Vendors Manager web")
            false
        }
    }

    /**
     * Same flow as handleVendorsManagerUrl, applied to website URLs.
     */
    fun handleWebsiteUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, nextURL: URL, planningToolsTabIndex: Int?): Boolean {
        return if (planningToolsTabIndex != null) {
            if (!isPlanningToolsTab(tabPosition, planningToolsTabIndex)) {
                Timber.tag(logTag).d("Website matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToTab(mainView, tabPosition, planningToolsTabIndex)
            }
            if (isCurrentScreenNative()) {
                Timber.tag(logTag).d("Website matched & User logged - Have Planning Tools. Current screen is native. Website web")
                openUrlInNavigator(navigator, nextURL, tabController.currentIndex, resetStack = true, tabController.currentIndex == planningToolsTabIndex)
                true
            } else {
                Timber.tag(logTag).d("Website matched & User logged - Have Planning Tools. Current screen is web. Website web")
                false
            }
        } else {
            Timber.tag(logTag).d("Website matched & User logged - Don't have Planning Tools. Website web")
            false
        }
    }

    private fun isSupportedHost(host: String?, supportedDomain: String): Boolean {
        if (host == null) return false
        val domain = supportedDomain.trimStart('.').lowercase()
        val normalizedHost = host.lowercase()
        return normalizedHost == domain || normalizedHost.endsWith(".$domain")
    }

    /**
     * Plain index comparison. Callers pass the planning tools index from
     * findPlanningToolsTabIndex.
     */
    fun isPlanningToolsTab(tabPosition: Int, planningToolsTabPosition: Int) = tabPosition == planningToolsTabPosition

    /**
     * Clears the target tab's deeper screens but keeps its root (removeRootScreen = false) before
     * switching, so the tab opens at its first screen.
     */
    fun moveToTab(mainView: LoginScreen, currentTabPosition: Int, newTabPosition: Int) {
        tabController.removeAllDeepFragments(newTabPosition, removeRootScreen = false)
        onTabChanged(mainView, currentTabPosition, newTabPosition)
    }

    /**
     * If the user came from a lead page and the tab is enabled, the existing vendors root screen
     * is refreshed in place, and nothing happens if that root screen is not a VendorsFragment.
     * Otherwise the URL opens through openUrl. Both paths return true.
     */
    fun handleVendorsListUrl(tabPosition: Int, navigator: Any?, currentURL: URL?, nextURL: URL): Boolean {
        if (currentURL != null && isLeadPage(currentURL) && tabController.isTabEnabled(tabPosition)) {
            Timber.tag(logTag).d("Vendors list matched & doesn't have dest country - 1")
            (tabController.getRootScreenOfTab(tabPosition) as? VendorsFragment)?.refreshVendors()
        } else {
            Timber.tag(logTag).d("Vendors list matched & doesn't have dest country - 2")
            openUrl(navigator, nextURL, tabPosition)
        }
        return true
    }

    /**
     * Always returns true, even when a native tab matches none of the inner cases. In that case
     * only the cleanup, the tab change notice and the stop-loading step run.
     */
    fun handleRootPageUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, currentURL: URL?, nextURL: URL, isUserLogged: Boolean, mainTabList: List<NavItem>, rootScreenOfTabIndex: Int): Boolean {
        Timber.tag(logTag).d("Url is root page of tab $rootScreenOfTabIndex. Moving to this")
        // Cleanup: Remove all screens to move to root of tab
        tabController.removeAllDeepFragments(rootScreenOfTabIndex, removeRootScreen = true)
        // True when the root page belongs to another tab. It is passed to the open and show calls
        // so they know the tab changes.
        val isTabSwitch = tabPosition != rootScreenOfTabIndex
        val item = mainTabList[rootScreenOfTabIndex]
        // Web tabs (FragmentNavItem) load the URL itself. Native tabs (FlatTabNavItem) pick a case
        // from the URL and the flags. Any other NavItem type gets no navigation here.
        if (item is FragmentNavItem) {
            Timber.tag(logTag).d("Url is root page of tab $rootScreenOfTabIndex and is Web. Moving to this")
            openUrlInNavigator(navigator, nextURL, rootScreenOfTabIndex, resetStack = false, isTabSwitch = isTabSwitch)
        } else if (item is FlatTabNavItem) {
            Timber.tag(logTag).d("Url is root page of tab $rootScreenOfTabIndex and is Native. Moving to this")
            if (isCategoriesMatched(nextURL) && isSecondaryFlagEnabled()) {
                Timber.tag(logTag).d("Url is root page of tab $rootScreenOfTabIndex and is Category list. Moving to this")
                showTab(navigator, rootScreenOfTabIndex, isTabSwitch)
            } else if (isHomeMatched(nextURL) && hasLogout(currentURL).not() && isPrimaryFlagEnabled()) {
                val homeUrl = endpointsConfig.homeUrl
                if (!isUserLogged && cookiesManager.isLoggedIn(homeUrl)) {
                    userStateManager.isLogged("true", false)
                }
                showVerificationMailPrompt(mainView, nextURL, isUserLogged)
                navigateToTab(navigator, rootScreenOfTabIndex, isTabSwitch)
            } else if (isHomeMatched(nextURL) && hasLogout(currentURL) && isPrimaryFlagEnabled()) {
                userStateManager.isLogged("false", false)
                navigateToTab(navigator, rootScreenOfTabIndex, isTabSwitch)
            }
        }
        val previousTabPosition = tabPosition
        // The main view is notified in every case, including when the tab did not change
        // (tabPosition equals the root index).
        onTabChanged(mainView, previousTabPosition, rootScreenOfTabIndex)

        // Only on a real tab switch: a WebViewFragment that is still the current screen has its
        // loading stopped. Non-web screens are skipped by the safe cast.
        if (tabPosition != rootScreenOfTabIndex) {
            // Ensure current web fragment is not loading anymore
            (tabController.currentScreen as? WebViewFragment)?.webView?.stopLoading()
        }

        return true
    }

    /**
     * Refreshes the main view's tabs only for a logged-in user arriving from the verification mail
     * campaign. Any Throwable from parsing or refreshing is caught and ignored, so this step never
     * interrupts handleRootPageUrl.
     */
    private fun showVerificationMailPrompt(mainView: LoginScreen, nextURL: URL, isUserLogged: Boolean) {
        try {
            if (isUserLogged && Uri.parse(nextURL.toString()).getQueryParameter("utm_campaign") == "new_user_verification_mail") {
                mainView.refreshTabs()
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Always returns true. A missing or non-numeric folder parameter reaches navigateToFolder as
     * null. For example, "folder=12" gives 12 and "folder=abc" gives null.
     */
    fun handleFolderUrl(navigator: Any?, nextURL: URL): Boolean {
        Uri.parse(nextURL.toString()).getQueryParameter("folder").apply {
            navigateToFolder(navigator, this?.toIntOrNull())
        }
        return true
    }

    /**
     * Takes the authsolic value up to its first "x" and parses it as an Int. "345x12" and "345"
     * both give 345. A value that does not parse, such as "abc", returns false without navigating.
     */
    fun handleAuthSolicUrl(navigator: Any?, nextURL: URL): Boolean {
        with(Uri.parse(nextURL.toString())) {
            getQueryParameter("authsolic")?.substringBefore("x")?.toIntOrNull()?.let {
                openConversation(navigator, it)
                return true
            }
        }
        return false
    }

    /**
     * Always returns true. A URL with a logout, or without a numeric idTarea, opens in the web
     * view. Otherwise the native task screen opens, for example idTarea=42 calls navigateToTask
     * with 42.
     */
    fun handleTaskUrl(tabPosition: Int, navigator: Any?, nextURL: URL): Boolean {
        when {
            hasLogout(nextURL) -> openUrlInNavigator(navigator, nextURL, tabPosition)
            else -> {
                Uri.parse(nextURL.toString()).getQueryParameter("idTarea")?.toIntOrNull()?.let {
                    navigateToTask(navigator, it)
                } ?: openUrlInNavigator(navigator, nextURL, tabPosition)
            }
        }
        return true
    }

    /**
     * With the tertiary flag the native guestlist is reached by clearing the navigation stack,
     * with or without a planning tools tab. Without the flag, the web guestlist opens in the
     * planning tools tab, or the handler returns false when that tab is absent.
     */
    fun handleGuestlistUrl(mainView: LoginScreen, tabPosition: Int, navigator: Any?, nextURL: URL, planningToolsTabIndex: Int?): Boolean {
        return if (planningToolsTabIndex != null) {
            if (!isPlanningToolsTab(tabPosition, planningToolsTabIndex)) {
                Timber.tag(logTag).d("Guestlist matched & User logged - Have Planning Tools & current tab isn't Planning Tools --> Move to Planning Tools tab and --->")
                moveToTab(mainView, tabPosition, planningToolsTabIndex)
            }
            if (isTertiaryFlagEnabled()) {
                Timber.tag(logTag).d("Guestlist matched & User logged - Have Planning Tools. Guestlist native")
                clearNavigationStack(navigator)
            } else {
                Timber.tag(logTag).d("Guestlist matched & User logged - Have Planning Tools. Guestlist web")
                openUrlInNavigator(navigator, nextURL, planningToolsTabIndex, resetStack = true, animate = true)
            }
            true
        } else {
            if (isTertiaryFlagEnabled()) {
                Timber.tag(logTag).d("Guestlist matched & User logged - Don't have Planning Tools. Guestlist native")
                clearNavigationStack(navigator)
                true
            } else {
                Timber.tag(logTag).d("Guestlist matched & User logged - Don't have Planning Tools. Guestlist web")
                false
            }
        }
    }

    /**
     * When there is no current screen, isCurrentScreenWeb is false, so this reports native.
     */
    fun isCurrentScreenNative() = isCurrentScreenWeb().not()

    fun isCurrentScreenWeb(): Boolean {
        // Null-safe: a missing current screen yields false. Only WebScreen instances count as web.
        return tabController.currentScreen?.let { it is WebScreen } ?: false
    }

    /**
     * Reached for address collector list URLs with the tertiary flag. Always returns true.
     */
    fun openGuestlistNative(navigator: Any?): Boolean {
        clearBackStack(navigator)
        return true
    }

    /**
     * Reached for checklist add-new-task URLs. With the quaternary flag it goes home, otherwise it
     * opens the URL in the web view. Always returns true.
     */
    fun handleVendorDetail(tabPosition: Int, navigator: Any?, nextURL: URL): Boolean {
        return if (isQuaternaryFlagEnabled()) {
            goHome(navigator)
            true
        } else {
            openUrlInNavigator(navigator, nextURL, tabPosition)
            true
        }
    }

    fun handleSettingsUrl(navigator: Any?): Boolean {
        resetNavigation(navigator)
        return true
    }

    /**
     * Each member from here on forwards to NavigationRouter (in the forms it declares), so the behaviour
     * of these members is defined there. Those over its URL and tab extensions keep their own JVM names.
     */
    override fun isFlagSystemEnabled(): Boolean {
        return super<NavigationRouter>.isFlagSystemEnabled()
    }

    override fun isPrimaryFlagEnabled(): Boolean {
        return super<NavigationRouter>.isPrimaryFlagEnabled()
    }

    override fun isSecondaryFlagEnabled(): Boolean {
        return super<NavigationRouter>.isSecondaryFlagEnabled()
    }

    override fun isTertiaryFlagEnabled(): Boolean {
        return super<NavigationRouter>.isTertiaryFlagEnabled()
    }

    override fun isQuaternaryFlagEnabled(): Boolean {
        return super<NavigationRouter>.isQuaternaryFlagEnabled()
    }

    @JvmName("onTabChangedOf")
    fun onTabChanged(mainView: LoginScreen, tabPosition: Int, newTabPosition: Int) {
        mainView.onTabChanged(tabPosition, newTabPosition)
    }

    @JvmName("isCategoriesMatchedOf")
    fun isCategoriesMatched(url: URL): Boolean {
        return url.isCategoriesMatched()
    }

    @JvmName("isChecklistMatchedOf")
    fun isChecklistMatched(url: URL): Boolean {
        return url.isChecklistMatched()
    }

    @JvmName("isBudgetMatchedOf")
    fun isBudgetMatched(url: URL): Boolean {
        return url.isBudgetMatched()
    }

    @JvmName("isVendorsMatchedOf")
    fun isVendorsMatched(url: URL): Boolean {
        return url.isVendorsMatched()
    }

    @JvmName("isVendorsManagerMatchedOf")
    fun isVendorsManagerMatched(url: URL): Boolean {
        return url.isVendorsManagerMatched()
    }

    @JvmName("isMyAccountMatchedOf")
    fun isMyAccountMatched(url: URL): Boolean {
        return url.isMyAccountMatched()
    }

    @JvmName("isChecklistDetailMatchedOf")
    fun isChecklistDetailMatched(url: URL): Boolean {
        return url.isChecklistDetailMatched()
    }

    @JvmName("isChecklistAddNewTaskMatchedOf")
    fun isChecklistAddNewTaskMatched(url: URL): Boolean {
        return url.isChecklistAddNewTaskMatched()
    }

    @JvmName("isAddressCollectorListMatchedOf")
    fun isAddressCollectorListMatched(url: URL): Boolean {
        return url.isAddressCollectorListMatched()
    }

    @JvmName("isWebsiteMatchedOf")
    fun isWebsiteMatched(url: URL): Boolean {
        return url.isWebsiteMatched()
    }

    @JvmName("isGuestListMatchedOf")
    fun isGuestListMatched(url: URL): Boolean {
        return url.isGuestListMatched()
    }

    @JvmName("isHomeMatchedOf")
    fun isHomeMatched(url: URL): Boolean {
        return url.isHomeMatched()
    }

    override fun isDarkModeFlagEnabled(): Boolean {
        return super<NavigationRouter>.isDarkModeFlagEnabled()
    }

    /**
     * Returns the index of the first item whose matches accepts the parsed URI, or 0 when none
     * does. The fallback is the same as the first tab's index, so callers cannot tell "no match"
     * from "tab 0".
     */
    override fun findMainTabIndex(urlString: String, mainTabList: List<NavItem>): Int {
        try {
            val uri = Uri.parse(urlString)
            for (item in mainTabList) {
                if (item.matches(uri)) {
                    // indexOf returns the first equal element, so with equal items in the list the
                    // earliest index is returned.
                    return mainTabList.indexOf(item)
                }
            }
        } catch (e: MalformedURLException) {
        }
        return 0
    }

    /**
     * Null means the list has no planning tools tab.
     */
    fun findPlanningToolsTabIndex(list: List<NavItem>): Int? {
        return list.planningToolsTabIndex
    }

    @JvmName("getTabIndexForUrlOf")
    fun getTabIndexForUrl(url: URL, mainTabList: List<NavItem>): Int? {
        return url.getTabIndexForUrl(mainTabList)
    }

    @JvmName("isLeadPageOf")
    fun isLeadPage(url: URL?): Boolean {
        return url.isLeadPage()
    }

    @JvmName("hasDestCountryOf")
    fun hasDestCountry(url: URL): Boolean {
        return url.hasDestCountry()
    }

    @JvmName("hasLogoutOf")
    fun hasLogout(url: URL?): Boolean {
        return url.hasLogout()
    }

    @JvmName("isProvidersTabOf")
    fun isProvidersTab(tabPosition: Int): Boolean {
        return tabPosition.isProvidersTab()
    }

    /**
     * Opens the URL by creating a web view fragment for tabPosition through
     * createWebViewFragmentInNativePart.
     */
    fun openUrlInNavigator(navigator: Any?, url: URL, tabPosition: Int, resetStack: Boolean = false, animate: Boolean = false, isTabSwitch: Boolean = false) {
        createWebViewFragmentInNativePart(navigator, url, tabPosition)
    }

    override fun showTab(navigator: Any?, tabPosition: Int, isTabSwitch: Boolean) {
        super<NavigationRouter>.showTab(navigator, tabPosition, isTabSwitch)
    }

    override fun navigateToTask(navigator: Any?, taskId: Int) {
        super<NavigationRouter>.navigateToTask(navigator, taskId)
    }

    override fun navigateToFolder(navigator: Any?, folderId: Int?) {
        super<NavigationRouter>.navigateToFolder(navigator, folderId)
    }

    override fun navigateToTab(navigator: Any?, tabPosition: Int, isTabSwitch: Boolean) {
        super<NavigationRouter>.navigateToTab(navigator, tabPosition, isTabSwitch)
    }

    override val homeTab: Int
        get() = super<NavigationRouter>.homeTab

    /**
     * Vendor list URLs open through showVendorsByCategoryFragment for the given tab.
     */
    fun openUrl(navigator: Any?, url: URL, tabPosition: Int) {
        showVendorsByCategoryFragment(navigator, url, tabPosition)
    }

    override fun popBackStack(navigator: Any?) {
        super<NavigationRouter>.popBackStack(navigator)
    }

    override fun openConversation(navigator: Any?, conversationId: Int) {
        super<NavigationRouter>.openConversation(navigator, conversationId)
    }

    override fun goHome(navigator: Any?) {
        super<NavigationRouter>.goHome(navigator)
    }

    override fun resetNavigation(navigator: Any?) {
        super<NavigationRouter>.resetNavigation(navigator)
    }

    override fun clearBackStack(navigator: Any?) {
        super<NavigationRouter>.clearBackStack(navigator)
    }

    override fun clearNavigationStack(navigator: Any?) {
        super<NavigationRouter>.clearNavigationStack(navigator)
    }

    /**
     * The patterns are compiled from string resources on every call. The categories pattern is
     * tested first, so a path matching both patterns takes the categories route.
     */
    override fun openDeepLink(url: URL, fragmentPosition: Int, navigator: Any?, tabPosition: Int) {
        val pattern: Pattern = Pattern.compile(context.getString(StringResources.categoriesUrlPattern))
        val pattern2: Pattern = Pattern.compile(context.getString(StringResources.vendorsUrlPattern))

        // matches() requires the whole URL path to fit the pattern, not just a part of it.
        if (pattern.matcher(url.path).matches()) {
            Timber.tag("DEEP_LINK").d("native-categories")
            // Returns to the root fragment, then selects the first tab of the providers hub found
            // at fragmentPosition, which may differ from tabPosition. Nothing is selected if that
            // root screen is not a ProvidersHubFragment.
            tabController.goToRootFragment()
            (tabController.getRootScreenOfTab(fragmentPosition) as? ProvidersHubFragment)?.selectFirstTab()
        } else if (pattern2.matcher(url.path).matches()) {
            Timber.tag("DEEP_LINK").d("native-vendors")
            openUrl(navigator, url, tabPosition)
        } else {
            // Any path matching neither pattern opens as a web vendor detail in the web view.
            Timber.tag("DEEP_LINK").d("web-vendor-detail")
            openUrlInNavigator(navigator, url, tabPosition)
        }
    }
}
