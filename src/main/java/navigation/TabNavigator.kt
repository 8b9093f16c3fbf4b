package navigation

import app.main.viewmodel.MainNavigationView
import java.net.URL

/** Opens a URL in a native tab (the second tab, when it is native), for the view model on its current tab. */
interface TabNavigator {
    fun navigate(url: URL, tabIndex: Int, view: MainNavigationView, currentTab: Int)
}
