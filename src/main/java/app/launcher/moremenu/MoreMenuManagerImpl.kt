/*
 * Builds a menu inside a sliding-up panel, backed by an expandable list. setMoreMenuCallbacks
 * loads the menu data on an IO coroutine, then on the main thread passes the hide-bar and
 * stack-bottom URL rules to urlsProvider, fills the shared MoreMenuView with the user and installs
 * a MoreMenuAdapter. setLinkHandlers installs click listeners, and openMenuItem sends each clicked
 * item, by its type, to JavaScript, a callback, another app or a link. The panel methods read and
 * set slidingUpPanelLayout's state. Badge updates and item clicks need the adapter that the load
 * installs.
 */
package app.launcher.moremenu

import android.content.Context
import android.net.Uri
import android.view.View
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.ui.MoreMenuView
import app.webview3.WebViewScreen
import app.device.util.DeviceAppHelper
import app.resources.DimenRes
import app.urls.MoreMenuModels.HideBarRule
import app.urls.MoreMenuModels.StackBottomRule
import app.urls.MoreMenuUrlsProvider
import app.usecases.GetMoreMenuUseCase
import net.wellavik.launcher.helpers.AnimatedExpandableListView
import net.wellavik.launcher.models.MoreMenu
import moremenu.MoreMenuAdapter

class MoreMenuManagerImpl(
    private val context: Context,
    private val menuItems: AnimatedExpandableListView,
    private val slidingUpPanelLayout: SlidingUpPanelLayout,
    private val systemUtils: DeviceAppHelper,
    private val urlsProvider: MoreMenuUrlsProvider,
    private val getMoreMenuUC: GetMoreMenuUseCase,
    private val updateHomeTab: (MoreMenu.User?) -> Unit,
    private val onMoreMenuMessagesClicked: (String?) -> Unit,
    private val onMoreMenuProfileClicked: (String?) -> Unit,
    private val onProfileLoginClicked: () -> Unit,
    private val onGiveFeedbackClicked: () -> Unit,
    private val networkManager: NetworkManager,
    private val hasNativeHomeScreenV2: Boolean
) : MoreMenuPanel {

    /**
     * Created on first use, so setLinkHandlers and every later getMenuItems caller share one
     * instance.
     */
    private val moreMenuView: MoreMenuView by lazy {
        MoreMenuView(context, updateHomeTab, onMoreMenuMessagesClicked, onMoreMenuProfileClicked, onProfileLoginClicked)
    }

    /**
     * Set by openMenu and read once by the loading coroutine, which shows the menu and then clears
     * the flag.
     */
    private var menuForcedOpen = false

    /**
     * Makes sure closeMenu registers its slide listener only once, however often it is called.
     */
    private var closeListenerAdded = false

    /**
     * Only records the request; it takes effect if set before the load in setMoreMenuCallbacks
     * reaches the main thread.
     */
    override fun openMenu(forceOpenMenu: Boolean) {
        menuForcedOpen = forceOpenMenu
    }

    override fun closeMenu() {
        slidingUpPanelLayout.setTouchEnabled(true)
        // Touch stays enabled while the panel slides and is disabled once its state changes
        if (!closeListenerAdded) {
        closeListenerAdded = true
        slidingUpPanelLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                slidingUpPanelLayout.setTouchEnabled(false)
            }

            override fun onPanelSlide(view: View, slideOffset: Float) {
                slidingUpPanelLayout.setTouchEnabled(true)
            }
        })
        }
        collapsePanel()
    }

    override fun setLinkHandlers(
        currentWebScreen: () -> WebViewScreen?,
        onHasToOpenLink: (link: String?, tracking: String?) -> Unit,
        onPusherItemClicked: (message: String?, conversationId: String?) -> Unit
    ) {
        // Adds the shared MoreMenuView as a non-selectable list header only when
        // hasNativeHomeScreenV2 is false.
        if (!hasNativeHomeScreenV2) {
            menuItems.addHeaderView(getMenuItems(), null, false)
        }
        menuItems.setOnGroupClickListener { _, _, groupPosition, _ ->
            val adapter = menuItems.expandableListAdapter
            // A group with no animated children acts as a leaf and opens its own item; any other
            // group toggles its expansion.
            if (adapter is MoreMenuAdapter && adapter.getAnimatedChildrenCount(groupPosition) == 0) {
                openMenuItem((menuItems.expandableListAdapter as MoreMenuAdapter).getGroup(groupPosition), currentWebScreen, onHasToOpenLink, onPusherItemClicked)
            } else {
                if (menuItems.isGroupExpanded(groupPosition)) {
                    menuItems.collapseGroupWithAnimation(groupPosition)
                } else {
                    menuItems.expandGroupWithAnimation(groupPosition)
                }
            }
            // Returning true marks the click as handled, so the list does not run its own expand
            // or collapse as well.
            true
        }

        menuItems.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            openMenuItem((menuItems.expandableListAdapter as MoreMenuAdapter).getChild(groupPosition, childPosition), currentWebScreen, onHasToOpenLink, onPusherItemClicked)
            true
        }
    }

    private fun openMenuItem(
        itemMenu: MoreMenu.Item?,
        currentWebScreen: () -> WebViewScreen?,
        onHasToOpenLink: (link: String?, tracking: String?) -> Unit,
        onPusherItemClicked: (message: String?, conversationId: String?) -> Unit
    ) {
        // Branches are checked in order, so a recognised type wins over the generic link branch. A
        // null item, or one with an unknown type and no link, does nothing.
        when {
            itemMenu?.type == "javascript" -> {
                slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                // The panel still collapses when offline; only the script is skipped.
                if (networkManager.isInternetAvailable) {
                    currentWebScreen()?.getWebView()?.run {
                        evaluateJavascript(itemMenu.link)
                    }
                }
            }
            itemMenu?.type == "pusher" -> {
                slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                if (networkManager.isInternetAvailable) {
                    // The item's avatar and link are passed as the message and conversation id.
                    onPusherItemClicked(itemMenu.avatar, itemMenu.link)
                }
            }
            itemMenu?.type == "guest-app-wedshoots" -> {
                // The fallback lambda opens the item's link only when the package is not
                // installed.
                openAppOrFallback("net.wellavik.android.wedshoots") { onHasToOpenLink(itemMenu.link, itemMenu.tracking) }
            }
            itemMenu?.type == "guest-app-wwforguests" -> {
                openAppOrFallback("com.weddingwire.guests") { onHasToOpenLink(itemMenu.link, itemMenu.tracking) }
            }
            itemMenu?.type == "feedback" -> {
                onGiveFeedbackClicked()
            }
            itemMenu?.link != null -> {
                // A link whose path is exactly /users-login.php starts the login callback and
                // leaves the panel in its current state; any other link collapses the panel first.
                if (Uri.parse(itemMenu.link).path == "/users-login.php") {
                    onProfileLoginClicked()
                } else {
                    slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                    onHasToOpenLink(itemMenu.link, itemMenu.tracking)
                }
            }
            else -> Unit
        }
    }

    override fun getMenuItems(): MoreMenuView {
        return moreMenuView
    }

    override val panelState: SlidingUpPanelLayout.PanelState
        get() = slidingUpPanelLayout.panelState

    override fun collapsePanel() {
        // Only writes the state when it differs, so an already collapsed panel gets no redundant
        // change.
        if (slidingUpPanelLayout.panelState != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        }
    }

    fun expandPanel2() {
        if (slidingUpPanelLayout.panelState != SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingUpPanelLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
        }
    }

    /**
     * Works as a toggle: a COLLAPSED panel expands, and any other state, including EXPANDED,
     * collapses.
     */
    override fun expandPanel() {
        if (slidingUpPanelLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            expandPanel2()
        } else {
            collapsePanel()
        }
    }

    override fun setBadgeCount(count: Int) {
        // Every count, including zero, is passed to the adapter.
        with(menuItems.expandableListAdapter) {
            (this as? MoreMenuAdapter)?.updateMessageBadge(count)
        }
    }

    /**
     * Implemented as a zero count; the adapter decides how zero is shown.
     */
    override fun hideBadge() {
        setBadgeCount(0)
    }

    override fun showUser(moreMenuUser: MoreMenu.User) {
        getMenuItems().run {
            userMenu = moreMenuUser
            updateUserInfo()
        }
    }

    /**
     * Only EXPANDED counts as open; intermediate or other states return false.
     */
    override fun isMenuOpen(): Boolean = slidingUpPanelLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED

    override fun setMoreMenuCallbacks(onMoreMenuUser: (user: MoreMenu.User?) -> Unit, onHasToShowMenu: () -> Unit) {
        // The use case runs off the main thread, and all view and urlsProvider updates switch to
        // Dispatchers.Main.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val menu = getMoreMenuUC.invoke(hasNativeHomeScreenV2, MoreMenu::class)
                withContext(Dispatchers.Main) {
                    // Rules for hiding the bars
                    val hideBarsRules = menu.hideBarsUrls?.mapNotNull { url ->
                        url.url?.let { baseUrl ->
                            HideBarRule(baseUrl, url.visibilityMode ?: "", url.lockMode ?: "")
                        }
                    } ?: emptyList()
                    urlsProvider.updateHideBarRules(hideBarsRules)

                    // Rules for stacking at the bottom
                    val stackRules = menu.stackBottomUrls?.mapNotNull {
                        // Entries without a url are dropped; for example, three entries with one
                        // null url give two rules.
                        it.url?.let { url -> StackBottomRule(url) }
                    } ?: emptyList()
                    urlsProvider.updateStackBottomRules(stackRules)

                    onMoreMenuUser(menu.user)
                    getMenuItems().userMenu = menu.user
                    getMenuItems().updateUserInfo()

                    // A null menu list gives an adapter over an empty mutable list, so the view is
                    // still replaced.
                    menuItems.setAdapter(MoreMenuAdapter(context, menu.menu?.toMutableList() ?: mutableListOf()))
                    // The top padding is 12 converted with toPx in the V2 layout and 0 otherwise.
                    // The bottom padding keeps the list clear of the bottom bar.
                    menuItems.setPadding(0, if (hasNativeHomeScreenV2) 12.toPx() else 0, 0, getBottomPaddingPx())

                    if (menuForcedOpen) {
                        menuForcedOpen = false
                        onHasToShowMenu()
                    }
                }
            } catch (e: Throwable) {
                // Any failure during the load or the UI update clears both rule sets, and the user
                // and adapter are left as they were.
                urlsProvider.resetHideBarRules()
                urlsProvider.resetStackBottomRules()
            }
        }
    }

    /**
     * If the dimension lookup throws, the bottom padding is 56 converted with toPx.
     */
    private fun getBottomPaddingPx() = try {
        context.resources.getDimension(DimenRes.bottomBarHeight).toInt()
    } catch (ex: Exception) {
        56.toPx()
    }

    private fun openAppOrFallback(appPackage: String, onHasToOpenLink: () -> Unit) {
        if (systemUtils.isAppInstalled(appPackage)) {
            systemUtils.openApp(appPackage)
        } else {
            onHasToOpenLink()
        }
    }
}
