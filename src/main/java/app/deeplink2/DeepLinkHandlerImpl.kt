/*
 * Routes incoming URLs to native screens. handleDeepLink drops any URL whose host is outside the
 * supported domain and is not a configured own domain. It then runs an ordered list of
 * URL-and-flag rules, each selecting a tab on the LoginScreen and moving screens through the
 * navigator and the router helpers. openDeepLink routes on path patterns read from string
 * resources, and findMainTabIndex maps a URL to the first matching NavItem.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import app.auth4.CookieStore
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.tabs2.ProvidersHubFragment
import app.webview3.WebViewScreen
import flags.FeatureFlags
import flags.HomescreenFlag
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern
import login2.LoginScreen
import timber.log.Timber
import navigation.NavItem
import net.wellavik.launcher.utils.UrlMatcher2
import resources.StringResources
import user.state.UserStateManager
import search.VendorsFragment

class DeepLinkHandlerImpl(
    private val appContext: Context,
    private val plannerNavigationController: PlannerNavigationController,
    override val flagSystemManager: FeatureFlags,
    private val featureFlagsManager: HomescreenFlag,
    private val ureqUtils: UrlMatcher2,
    private val userStateManager: Lazy<UserStateManager>,
    private val endpointsConfig: DomainConfig,
    private val cookiesManager: CookieStore
) : DeepLinkHandler, NavigationRouter {
    /**
     * context, tabController and flagStore pass constructor arguments to the members
     * NavigationRouter reads, and flagSystemManager does the same straight from the constructor.
     */
    override val context: Context
        get() = appContext

    override val tabController: PlannerNavigationController
        get() = plannerNavigationController

    override val flagStore
        get() = featureFlagsManager

    override fun openDeepLink(url: URL, fragmentPosition: Int, navigator: Any?, tabPosition: Int) {
        val categoryPath = context.getString(StringResources.nativeUrlCategories)
        val vendorsPath = context.getString(StringResources.nativeVendors)
        // Both patterns are compiled on every call, and matches() needs the whole path to fit, so
        // a path with an extra segment falls through to the web view.
        val pattern = Pattern.compile(categoryPath)
        val patternVendor = Pattern.compile(vendorsPath)

        when {
            pattern.matcher(url.path).matches() -> {
                Timber.tag("DEEP_LINK").d("native-categories")
                tabController.goToRootFragment()
                // The hub's first tab is selected only if the root of the tab at fragmentPosition
                // is a ProvidersHubFragment; any other root is left as it is.
                val rootScreen = tabController.getRootScreenOfTab(fragmentPosition)
                if (rootScreen is ProvidersHubFragment) {
                    rootScreen.selectFirstTab()
                }
            }
            patternVendor.matcher(url.path).matches() -> {
                Timber.tag("DEEP_LINK").d("native-vendors")
                showVendorsByCategoryFragment(navigator, url)
            }
            else -> {
                Timber.tag("DEEP_LINK").d("web-vendor-detail")
                // Any other path opens in a web view in the tab that is current, not the one at
                // fragmentPosition.
                createWebViewFragmentInNativePart(navigator, url, tabController.currentIndex)
            }
        }
    }

    /**
     * Returns the index of the first NavItem whose matches accepts the parsed URI, and 0 when none
     * does, when the list is empty, or when a MalformedURLException is caught.
     */
    override fun findMainTabIndex(urlString: String, mainTabList: List<NavItem>): Int {
        try {
            val uri = Uri.parse(urlString)
            mainTabList.forEach { item ->
                if (item.matches(uri)) {
                    return mainTabList.indexOf(item)
                }
            }
        } catch (exception: MalformedURLException) {
            return 0
        }
        return 0
    }

    /**
     * The host must equal the base domain or end with a dot plus it, ignoring case: for
     * ".example.org" the base is "example.org", so "m.example.org" passes but "badexample.org", a
     * null host or a blank domain do not.
     */
    private fun isHostWithinDomain(host: String?, domain: String): Boolean {
        if (host.isNullOrEmpty()) return false
        val baseDomain = domain.trim().trimStart('.')
        if (baseDomain.isEmpty()) return false
        return host.equals(baseDomain, ignoreCase = true) ||
            host.endsWith(".$baseDomain", ignoreCase = true)
    }

    private fun handleVerificationMail(
        mainView: LoginScreen,
        nextURL: URL,
        isUserLogged: Boolean
    ) {
        // runCatching discards any exception from the parsing or the refresh, so a bad URL only
        // skips the tab refresh.
        runCatching {
            if (isUserLogged) {
                val campaignParam = Uri.parse(nextURL.toString()).getQueryParameter("utm_campaign")
                val isVerificationMail =
                    campaignParam.equals("new_user_verification_mail")
                if (isVerificationMail) {
                    mainView.refreshTabs()
                }
            }
        }
    }

    override fun handleDeepLink(
        mainView: LoginScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isUserLogged: Boolean,
        mainTabList: List<NavItem>,
    ): Boolean {
        // false means the URL was left to the caller; goToHomePage is a fixed true used only to
        // write that false.
        val goToHomePage = true

        // A host that a setting gives as an origin of the app's (the web host on this machine) is the app's as well.
        if (!isHostWithinDomain(nextURL.host, supportedDomain) && !endpointsConfig.isOwnDomain(nextURL.toString())) {
            // Hosts outside both the supported domain and the own domains are left to the caller,
            // so no rule below sees them.
            return !goToHomePage
        }

        // Rules are checked in order; the first matching one handles the URL and gives the result.
        val matchersMap = mapOf<() -> Boolean, () -> Boolean>(
            { nextURL.isMoreInfoPage() && !tabPosition.isProvidersTab() && isSecondaryFlagEnabled() } to {
                mainView.onProvidersTabSelected(tabPosition)
                createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                true
            },
            { nextURL.isCategoriesMatched() && isSecondaryFlagEnabled() } to {
                mainView.onProvidersTabSelected(tabPosition)
                goToRootFragment()
                val currentFragment = currentScreen
                if (currentFragment is WebViewScreen) {
                    currentFragment.clearWebViewHistory()
                }
                true
            },
            { nextURL.isVendorsMatched() && !nextURL.hasDestCountry() && isSecondaryFlagEnabled() } to {
                mainView.onProvidersTabSelected(tabPosition)
                // Coming from a lead page with tab 1 enabled, the existing vendors screen is
                // brought back and refreshed instead of opening a new listing.
                if (currentURL != null &&
                    currentURL.isLeadPage() &&
                    tabController.isTabEnabled(1)
                ) {
                    val providerFragment = tabController.returnToVendorsFragment()
                    if (providerFragment is VendorsFragment) {
                        providerFragment
                            .refreshVendors()
                    }
                } else {
                    showVendorsByCategoryFragment(navigator, nextURL)
                }
                true
            },
            { nextURL.isVendorDetailMatched() && isSecondaryFlagEnabled() } to {
                mainView.onProvidersTabSelected(tabPosition)
                createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                true
            },
            { nextURL.isHomeMatched() && !currentURL.hasLogout() && isPrimaryFlagEnabled() } to {
                val domain = endpointsConfig.webBaseUrl
                // A user the caller sees as logged out but whose cookies show a login on the web
                // base URL is marked logged; the verification check below still gets the caller's
                // isUserLogged, so that user gets no tab refresh.
                if (!isUserLogged && cookiesManager.isLoggedIn(domain)) {
                    userStateManager.value.isLogged(message = "true", fromLoginDialog = false)
                }
                handleVerificationMail(mainView, nextURL, isUserLogged)
                mainView.onHomeTabSelected(tabPosition)
                goToRootFragment()
                true
            },
            { nextURL.isChecklistMatched() && isUserLogged && isQuaternaryFlagEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                when {
                    // A logout link opens in a web view, the add-task link goes home, and any
                    // other checklist URL pops the back stack.
                    nextURL.hasLogout() -> createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                    nextURL.isChecklistAddNewTaskMatched() -> goHome(navigator)
                    else -> popBackStack(navigator)
                }
                true
            },
            { nextURL.isChecklistDetailMatched() && isUserLogged && isQuaternaryFlagEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                when {
                    nextURL.hasLogout() -> createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                    else -> {
                        // idTarea must be an integer: "idTarea=42" opens task 42, while a missing
                        // or non-numeric value opens the URL in a web view.
                        val taskId = Uri.parse(nextURL.toString())
                            .getQueryParameter("idTarea")
                            ?.toIntOrNull()
                        if (taskId != null) {
                            navigateToTask(navigator = navigator, taskId = taskId)
                        } else {
                            createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                        }
                    }
                }
                true
            },
            { nextURL.isGuestListMatched() && isUserLogged && isTertiaryFlagEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                when {
                    nextURL.hasLogout() -> createWebViewFragmentInNativePart(navigator, nextURL, tabController.currentIndex)
                    else -> clearNavigationStack(navigator)
                }
                true
            },
            { nextURL.isAddressCollectorListMatched() && isUserLogged && isTertiaryFlagEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                clearBackStack(navigator)
                true
            },
            { with(NavigationRouter) { nextURL.isFolderUrl(context) } && isUserLogged && isFlagSystemEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                // A missing or non-numeric folder parameter passes null to navigateToFolder.
                val folderId = Uri.parse(nextURL.toString())
                    .getQueryParameter("folder")
                    ?.toIntOrNull()
                navigateToFolder(navigator, folderId)
                true
            },
            { with(NavigationRouter) { nextURL.matchesUreqOrPath(context, ureqUtils) } && isUserLogged && isFlagSystemEnabled() } to {
                mainView.onHomeTabSelected(tabPosition)
                // Only the text before the first "x" in authsolic is read as the id: "123x9" and
                // "123" both give 123, while "x9" gives null.
                val folderId = Uri.parse(nextURL.toString())
                    .getQueryParameter("authsolic")
                    ?.substringBefore("x")
                    ?.toIntOrNull()
                if (folderId != null) {
                    openConversation(navigator, folderId)
                    true
                } else {
                    false
                }
            },
            { nextURL.isMyAccountMatched() && isUserLogged && isDarkModeFlagEnabled() } to {
                resetNavigation(navigator)
                true
            },
        )

        // mapOf keeps insertion order and each lambda key is a distinct object, so the rules run
        // top to bottom. A matching rule whose handler returns false still ends the search, as the
        // authsolic rule does when it has no number.
        matchersMap.forEach { (matcher, handler) ->
            if (matcher.invoke()) {
                return handler.invoke()
            }
        }
        return !goToHomePage
    }
}
