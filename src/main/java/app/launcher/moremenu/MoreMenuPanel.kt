/*
 * Declares what a host can do with a slide-up "more" menu panel: open or close it, read its
 * sliding state, show a badge count or a user, and supply callbacks for opening links and menu
 * events.
 */
package app.launcher.moremenu

import launcher.ui.MoreMenuView
import app.webview3.WebViewScreen
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.wellavik.launcher.models.MoreMenu

interface MoreMenuPanel {
	fun openMenu(forceOpenMenu: Boolean = false)
	fun closeMenu()
	fun setLinkHandlers(
			currentWebScreen: () -> WebViewScreen?,
			onHasToOpenLink: (String?, String?) -> Unit,
			onPusherItemClicked: (String?, String?) -> Unit
	)
	fun getMenuItems(): MoreMenuView
	val panelState: SlidingUpPanelLayout.PanelState
	fun collapsePanel()
	fun expandPanel()
	fun setBadgeCount(count: Int)
	fun hideBadge()
	fun showUser(moreMenuUser: MoreMenu.User)
	fun isMenuOpen(): Boolean

	fun setMoreMenuCallbacks(
			onMoreMenuUser: ((MoreMenu.User?) -> Unit),
			onHasToShowMenu: () -> Unit
	)
}
