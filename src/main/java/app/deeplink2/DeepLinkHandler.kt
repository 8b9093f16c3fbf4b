package app.deeplink2

import java.net.URL
import login2.LoginScreen
import navigation.NavItem

interface DeepLinkHandler {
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
}
