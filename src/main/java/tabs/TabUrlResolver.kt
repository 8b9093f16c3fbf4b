package tabs

import navigation.NavItem

/** Finds the tab of the main tab list that a URL belongs to. */
interface TabUrlResolver {
    fun getTabForUrl(url: String?, tabs: List<NavItem>): Int
}
