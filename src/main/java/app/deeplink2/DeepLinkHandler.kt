package app.deeplink2

import app.main.viewmodel.MainNavigationView
import java.net.URL
import login2.LoginScreen
import navigation.NavItem
import navigation.TabNavigator
import tabs.TabUrlResolver

interface DeepLinkHandler : TabUrlResolver, TabNavigator {
    /**
     * Returns true only when an in-app rule handled the link; false when the host is outside
     * supportedDomain or no rule matches.
     */
    fun handleDeepLink(
        mainView: LoginScreen,
        tabPosition: Int,
        navigator: Any?,
        currentURL: URL?,
        nextURL: URL,
        supportedDomain: String,
        isUserLogged: Boolean,
        mainTabList: List<NavItem>,
    ): Boolean

    fun openDeepLink(
        url: URL,
        fragmentPosition: Int,
        navigator: Any?,
        tabPosition: Int,
    )

    fun findMainTabIndex(urlString: String, mainTabList: List<NavItem>): Int

    /** A URL's main tab is the router's: the first tab that matches it, else 0. */
    override fun getTabForUrl(url: String?, tabs: List<NavItem>): Int = findMainTabIndex(url.orEmpty(), tabs)

    /** A URL for the native tab opens as a deep link there, with the view model as its navigator. */
    override fun navigate(url: URL, tabIndex: Int, view: MainNavigationView, currentTab: Int) =
        openDeepLink(url, tabIndex, view, currentTab)
}
