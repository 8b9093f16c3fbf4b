/*
 * Lets an implementing screen route deep-link URLs: it checks URL parts against string resources
 * from `context`, reads feature flags from two flag sources, and drives tab changes through
 * `tabController` and the `LoginScreen` tab layout. Every navigation action takes an untyped
 * navigator and calls it only when it is an `InboxNavigator`; otherwise nothing happens.
 * Implementers supply the context, both flag holders and the tab controller, while the defaults
 * put home at index 0 and providers at 1. The tab handlers first select the tab in `tabLayout` and
 * then call `changeTab`, so the visible tab and the controller move together.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import com.bravatec.android.lib.base.extensions.match
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import flags.FeatureFlags
import flags.HomescreenFlag
import login2.LoginScreen
import net.wellavik.launcher.utils.UrlMatcher2
import navigation.FlatNavItem
import navigation.LinkNavItem
import navigation.NavItem
import providers.InboxNavigator
import app.navigation.PlannerNavigationController
import resources.StringResources
import java.net.URL

interface NavigationRouter {
    val context: Context
    val flagSystemManager: FeatureFlags
    val flagStore: HomescreenFlag
    val tabController: PlannerNavigationController

    /**
     * These are default indices that implementers may override, and `isHomeTab`/`isProvidersTab`
     * compare against whatever values are in effect.
     */
    val homeTab: Int get() = 0
    val providersTab: Int get() = 1
    val currentScreen: DeepScreen get() = tabController.currentScreen

    fun Int.isHomeTab() = this == homeTab

    fun Int.isProvidersTab() = this == providersTab

    /**
     * The handler runs only when `position` is not already home, so the second argument passed to
     * `changeTab` inside the branch is always true.
     */
    fun LoginScreen.onHomeTabSelected(position: Int) {
        if (!position.isHomeTab()) {
            tabLayout.selectTab(tabLayout.getTabAt(homeTab))
            tabController.changeTab(homeTab, !position.isHomeTab())
        }
    }

    /**
     * Unlike the home handler, this calls the one-argument form of `changeTab`, so that call's
     * second parameter takes its default.
     */
    fun LoginScreen.onProvidersTabSelected(position: Int) {
        if (!position.isProvidersTab()) {
            tabLayout.selectTab(tabLayout.getTabAt(providersTab))
            tabController.changeTab(providersTab)
        }
    }

    /**
     * Equal positions do nothing. Otherwise the navigator records the new tab and is marked as
     * switching before the tab layout and controller are updated, with true passed to `changeTab`.
     */
    fun LoginScreen.onTabChanged(oldPosition: Int, newPosition: Int) {
        if (oldPosition != newPosition) {
            navigator.setSelectedTab(newPosition)
            navigator.setTabSwitching(true)
            tabLayout.selectTab(tabLayout.getTabAt(newPosition))
            tabController.changeTab(newPosition, true)
        }
    }

    /**
     * Since `indexOfFirst` returns -1 when nothing matches, that case becomes null. For example,
     * [Flat, Link, Link] gives 1 and [Flat, Flat] gives null.
     */
    val List<NavItem>.planningToolsTabIndex: Int?
        get() = indexOfFirst { it is LinkNavItem }.takeIf { it != -1 }

    fun goToRootFragment() {
        tabController.goToRootFragment()
    }

    fun URL.isHomeMatched() = path.match(context.getString(StringResources.homePath))
    /**
     * Kotlin's `or` does not short-circuit, so both resource paths are matched, and the result is
     * true if either one matches.
     */
    fun URL.isChecklistMatched() = path.match(context.getString(StringResources.checklistPath)) or path.match(context.getString(StringResources.checklistAltPath))
    /**
     * This uses `contains` rather than `match`, so the resource string counts when it appears
     * anywhere in the path.
     */
    fun URL.isWebsiteMatched() = path.contains(context.getString(StringResources.websitePath))

    /**
     * Each flag accessor reads one property. `isPrimaryFlagEnabled` reads `flagStore` and the
     * others read `flagSystemManager`.
     */
    fun isFlagSystemEnabled(): Boolean = flagSystemManager.isNativeInboxConversationActive

    fun isPrimaryFlagEnabled(): Boolean = flagStore.isEnabled

    fun isSecondaryFlagEnabled(): Boolean = flagSystemManager.isNativeActive

    fun isTertiaryFlagEnabled(): Boolean = flagSystemManager.isNativeFeedEnabled

    fun isQuaternaryFlagEnabled(): Boolean = flagSystemManager.isChecklistNative

    fun isDarkModeFlagEnabled(): Boolean = flagSystemManager.isSeatingPlanEnabled

    fun navigateToTab(navigator: Any?, tabIndex: Int, doSilently: Boolean) {
        (navigator as? InboxNavigator)?.selectTab(tabIndex,doSilently)
    }

    fun navigateToTask(navigator: Any?, taskId: Int) {
        (navigator as? InboxNavigator)?.getTaskFragment(taskId)
    }

    fun navigateToFolder(navigator: Any?, folderId: Int?) {
        (navigator as? InboxNavigator)?.showInboxHome(folderId)
    }

    /**
     * The default `tabIndex` is read from the controller at call time. The first three navigator
     * arguments are null and the URL is passed as a string.
     */
    fun showVendorsByCategoryFragment(navigator: Any?, url: URL, tabIndex: Int = tabController.currentIndex) {
        (navigator as? InboxNavigator)?.getVendorFragment(null, null, null, url.toString(), tabIndex)
    }

    fun clearNavigationStack(navigator: Any?) {
        (navigator as? InboxNavigator)?.getCategoryFragment()
    }

    fun clearBackStack(navigator: Any?) {
        (navigator as? InboxNavigator)?.getHomeFragment()
    }

    fun resetNavigation(navigator: Any?) {
        (navigator as? InboxNavigator)?.openInbox()
    }

    fun goHome(navigator: Any?) {
        (navigator as? InboxNavigator)?.showInboxTab()
    }

    fun popBackStack(navigator: Any?) {
        (navigator as? InboxNavigator)?.getFolderFragment()
    }

    fun createWebViewFragmentInNativePart(navigator: Any?, url: URL, tab: Int, isLastScreenNative: Boolean = true, calledFromPlanningTools: Boolean = false, doSilently: Boolean = false) {
        (navigator as? InboxNavigator)?.createWebViewFragmentInNativePart(url.toString(), tab, isLastScreenNative, calledFromPlanningTools,doSilently)
    }

    fun openConversation(navigator: Any?, conversationId: Int) {
        (navigator as? InboxNavigator)?.openConversation(conversationId)
    }

    fun showTab(navigator: Any?, tabIndex: Int, doSilently: Boolean) {
        (navigator as? InboxNavigator)?.switchTab(tabIndex, doSilently)
    }

    fun URL.isVendorsMatched() = path.match(context.getString(StringResources.vendorsPath))

    fun URL.isVendorDetailMatched() = path.match(context.getString(StringResources.vendorDetailPath))
    /**
     * This is true only when a query exists and contains the substring, so any query text holding
     * "destCountry" counts.
     */
    fun URL.hasDestCountry() = query?.contains("destCountry") == true
    fun URL.isGuestListMatched() = path.match(context.getString(StringResources.guestListPath)) or
            path.match(context.getString(StringResources.guestListAltPath))

    fun URL.isChecklistDetailMatched() = path.match(context.getString(StringResources.checklistDetailPath))
    /**
     * `ref` is the part after '#'. A URL with no fragment gives false.
     */
    fun URL.isChecklistAddNewTaskMatched() = ref?.startsWith(context.getString(StringResources.checklistAddNewTaskRef)) == true
    /**
     * This matches only when the URL has no query at all.
     */
    fun URL.isBudgetMatched() = path.match(context.getString(StringResources.budgetPath)) && query == null

    fun URL.isAddressCollectorListMatched() = path.match(context.getString(StringResources.addressCollectorListPath))

    /**
     * This requires exact string equality with the resource, not the `match` used elsewhere.
     */
    fun URL.isVendorsManagerMatched() = path == (context.getString(StringResources.vendorsManagerPath))

    fun URL.isMoreInfoPage() = path == "/emp-Form.php"
    fun URL.isMyAccountMatched() = path.match(context.getString(StringResources.myAccountPath))

    fun URL.isCategoriesMatched() = path.match(context.getString(StringResources.categoriesPath))

    /**
     * A null URL gives false. The whole URL string is searched, so "logout" in the host, path or
     * query all count.
     */
    fun URL?.hasLogout() = this?.toString()?.contains("logout") ?: false

    /**
     * A null receiver yields a null path, which never equals the literal, so the result is false.
     */
    fun URL?.isLeadPage() = (this?.path == "/emp-ContactarRun.php")

    /**
     * Only `FlatNavItem` entries are checked, in list order. The position of the first one whose
     * `matchesHome` accepts the URL is returned, or null if none does.
     */
    fun URL.getTabIndexForUrl(mainTabList: List<NavItem>): Int? {
        mainTabList.filterIsInstance<FlatNavItem>().forEach { navItem ->
            val uri = Uri.parse(this.toString())
            if (navItem.matchesHome(uri)) {
                return navItem.position
            }
        }
        return null
    }

    /**
     * These matchers take the context as a parameter, so they can be called without an
     * implementing instance.
     */
    companion object UrlMatchers {

        // On the primary folder path a missing or empty query still counts as a folder URL.
        fun URL.isFolderUrl(context: Context): Boolean {
            // On the primary path, a query of "a=1" gives false and "folder=3" gives true. On the
            // alternate path, a missing query gives false.
            return if (path.match(context.getString(StringResources.folderPath))) {
                query?.takeIf { it.isNotEmpty() }?.contains("folder=") ?: true
            } else if (path.match(context.getString(StringResources.folderAltPath))) {
                query?.contains("folder=") ?: false
            } else {
                false
            }
        }

        fun URL.matchesUreqOrPath(context: Context, ureqUtils: UrlMatcher2): Boolean {
            // Both checks run, and the result is true if the path matches the ureq resource or
            // `UrlMatcher2` treats the full URL string as an auth request.
            return path.match(context.getString(StringResources.ureqPath)) or ureqUtils.isAuthRequest(this.toString())
        }
    }
}
