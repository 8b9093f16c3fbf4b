/*
 * Keeps one back stack of DeepScreen fragments per tab in mainTabsWithContent and applies each
 * push, pop or replace to both that list and the FragmentManager. addDeepScreen is the entry
 * point: it takes the lock, then sends the screen through the older current-tab path or the
 * tab-indexed path, depending on isNavigationV2Enabled. Both paths pick a strategy from the
 * screen's marker type (ScreenIds, TabRootScreen, NavigationTarget, SubFlowScreen) and end in
 * pushScreenToTab, a range replace, or a pop loop. Results go out through the screenAdded and
 * previousScreenShown subjects and a set of LiveData event fields that this class only declares.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.ui.feedback.OneShotEvent
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionType
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import io.reactivex.rxjava3.subjects.PublishSubject
import navigation.screen.FragmentHost
import navigation.screen.NavigationTarget
import navigation.screen.ScreenIds
import navigation.screen.SubFlowScreen
import navigation.screen.TabRootScreen
import navigation.screen.WebScreenWithFlag

class DeepNavigationControllerImpl(
    override var currentIndex: Int,
    override var fragmentManager: FragmentManager?,
    override var fragmentContainer: Int,
    override var mainTabsWithContent: MutableList<MutableList<DeepScreen>>,
    override var lock: Boolean,
    private val isNavigationV2Enabled: Lazy<Boolean>
) : PlannerNavigationController {

    /**
     * Created on first access through lazy; pushScreenToTab emits the tab index each push landed
     * on.
     */
    override val screenAdded: PublishSubject<Int> by lazy { PublishSubject.create() }
    /**
     * Emitted with the tab index by popToLastTabRootScreen, resetNavigation and
     * returnToVendorsFragment once they reveal a screen. popToLastNavigationTarget does not emit
     * here.
     */
    override val previousScreenShown: PublishSubject<Int> by lazy { PublishSubject.create() }

    override val launchUrlEvents = MutableLiveData<OneShotEvent<String>>()
    override val pairAdded = MutableLiveData<OneShotEvent<Pair<*, *>>>()
    override val togglePanelEvents = MutableLiveData<OneShotEvent<Boolean>>()
    override val urlRequests = MutableLiveData<OneShotEvent<String>>()
    override val childCloseRequests = MutableLiveData<OneShotEvent<Boolean>>()
    override val refreshCurrentTabRequests = MutableLiveData<OneShotEvent<Boolean>>()
    override val goToLoginRequests = MutableLiveData<OneShotEvent<Boolean>>()
    override val goToGuestsRequests = MutableLiveData<OneShotEvent<String>>()
    override val goToReviewsRequests = MutableLiveData<OneShotEvent<Boolean>>()
    override val goToAddGuestRequests = MutableLiveData<OneShotEvent<String>>()
    override val goToInfoGuestRequests = MutableLiveData<OneShotEvent<String>>()
    override val goToHomeRequests = MutableLiveData<OneShotEvent<Boolean>>()
    override val changeMainUrlRequests = MutableLiveData<OneShotEvent<Pair<String, Int>>>()
    override val refreshPageRequest = MutableLiveData<OneShotEvent<Boolean>>()
    override val onChildAddedEvent = MutableLiveData<OneShotEvent<Int>>()
    override val openPairRequests = MutableLiveData<OneShotEvent<Pair<Boolean, Boolean>>>()
    override val openDiscussionRequests = MutableLiveData<OneShotEvent<Pair<String, List<DiscussionType>>>>()
    override val showErrorMessageEvent = MutableLiveData<OneShotEvent<String>>()
    override val refreshUiEvents = MutableLiveData<OneShotEvent<Boolean>>()
    override val updateCloseFlagEvent = MutableLiveData<OneShotEvent<Boolean>>()
    override val triggerRequestEvent = MutableLiveData<OneShotEvent<String>>()
    override val handleJsonEvent = MutableLiveData<OneShotEvent<String>>()
    override val updatePartnerEvent = MutableLiveData<OneShotEvent<String>>()
    override val updateTabEvent = MutableLiveData<OneShotEvent<Boolean>>()
    override val showBottomNavigationEvent = MutableLiveData<OneShotEvent<Boolean>>()
    override val showLoaderEvent = MutableLiveData<OneShotEvent<Boolean>>()
    /**
     * Kept private and handed out through getResultEvents, so the property itself is not part of
     * the overridden surface.
     */
    private val resultEvents = MutableLiveData<OneShotEvent<android.content.Intent>>()
    override fun getResultEvents() = resultEvents

    /** Before the main screen has added its tabs there is no home tab to show yet. */
    override fun showHomeTab() {
        if (mainTabsWithContent.isNotEmpty()) super.showHomeTab()
    }
    /**
     * Exposed only through isVisibleNavigationBar; nothing in this class posts to it.
     */
    private val visibleNavigationBar = MutableLiveData<OneShotEvent<Boolean>>()
    override fun isVisibleNavigationBar() = visibleNavigationBar

    override fun addDeepScreen(
        screen: DeepScreen,
        tabIndex: Int,
        tag: String?,
        doSilently: Boolean
    ) {
        // The lock drops reentrant calls. If an onIsGoingToAddDeepScreen callback fired inside
        // pushScreenToTab calls addDeepScreen again, that nested call does nothing and gets no
        // error.
        if (!lock) {
            lock = true
            if (isNavigationV2Enabled.value) {
                addScreenToTab(screen, tabIndex, tag, doSilently)
            } else {
                // The older path ignores tabIndex and doSilently and always works on currentIndex.
                addScreenToCurrentTab(screen, tag)
            }
            lock = false
        }
    }

    private fun addScreenToCurrentTab(screen: DeepScreen, tag: String?) {
        val currentScreenList = mainTabsWithContent[currentIndex]
        // When the current tab has no screens yet, this path adds nothing at all.
        if (currentScreenList.isNotEmpty()) {
            // ScreenIds is tested before the other marker types, so a screen that is also a
            // TabRootScreen or NavigationTarget takes this branch. It is pushed unless
            // isSameScreen matches the current screen.
            if (screen is ScreenIds) {
                if (!isSameScreen(screen)) {
                    pushScreenToTab(currentScreenList, screen, tag)
                }
            } else {
                when (screen) {
                    is TabRootScreen -> {
                        // The check looks at tab 0, not the current tab. If tab 0 holds no
                        // TabRootScreen, the screen is simply pushed onto the current stack.
                        if (!hasTabRootScreenInFirstTab()) {
                            pushScreenToTab(currentScreenList, screen, tag)
                        } else {
                            addTabRootScreen(currentScreenList, screen, tag)
                        }
                    }
                    is NavigationTarget -> {
                        if (!hasNavigationTargetInFirstTab()) {
                            pushScreenToTab(currentScreenList, screen, tag)
                        } else {
                            addNavigationTarget(currentScreenList, screen, tag)
                        }
                    }
                    is SubFlowScreen -> {
                        // Sub-flow screens always go to tab 0. setCurrentTab(0) runs before
                        // homeScreenList is read, so the list is taken using whatever currentIndex
                        // is after that call.
                        setCurrentTab(0)
                        val homeScreenList: MutableList<DeepScreen> =
                            mainTabsWithContent[currentIndex]
                        if (isInboxHomeScreenInTheList()) {
                            replaceFromSubFlowScreenToEnd(homeScreenList, screen, tag)
                        } else {
                            pushScreenToTab(homeScreenList, screen, tag)
                        }
                    }
                    else -> {
                        pushScreenToTab(currentScreenList, screen, tag)
                    }
                }
            }
        }
    }

    private fun addScreenToTab(
        screen: DeepScreen,
        tabIndex: Int,
        tag: String?,
        doSilently: Boolean
    ) {
        // In silent mode the visible tab stays as it is, but the screen is still stacked on
        // tabIndex. That is why pushScreenToTab gets tabIndex explicitly here.
        if (!doSilently) {
            setCurrentTab(tabIndex)
        }
        // mainTabsWithContent is indexed directly, so tabIndex must be a valid index or this
        // throws.
        val currentScreenList = mainTabsWithContent[tabIndex]
        if (currentScreenList.isNotEmpty()) {
            if (screen is ScreenIds) {
                if (!isSameScreen(screen)) {
                    pushScreenToTab(currentScreenList, screen, tag, tabIndex)
                }
            } else {
                when (screen) {
                    is TabRootScreen -> {
                        if (!hasTabRootScreenInFirstTab()) {
                            pushScreenToTab(currentScreenList, screen, tag, tabIndex)
                        } else {
                            // addTabRootScreen and addNavigationTarget do not take tabIndex. Their
                            // pop branches work on currentIndex, which is the same as tabIndex
                            // only when doSilently is false.
                            addTabRootScreen(currentScreenList, screen, tag)
                        }
                    }
                    is NavigationTarget -> {
                        if (!hasNavigationTargetInFirstTab()) {
                            pushScreenToTab(currentScreenList, screen, tag, tabIndex)
                        } else {
                            addNavigationTarget(currentScreenList, screen, tag)
                        }
                    }
                    is SubFlowScreen -> {
                        val secondTabList: MutableList<DeepScreen> =
                            mainTabsWithContent[tabIndex]
                        // If the tab already holds a SubFlowScreen, everything from the first one
                        // upward is replaced by the new screen. Otherwise the screen is pushed.
                        if (isInboxHomeScreenInTheList(tabIndex)) {
                            replaceFromSubFlowScreenToEnd(currentScreenList, screen, tag)
                        } else {
                            pushScreenToTab(secondTabList, screen, tag, tabIndex)
                        }
                    }
                    else -> {
                        pushScreenToTab(currentScreenList, screen, tag, tabIndex)
                    }
                }
            }
        } else {
            // An empty tab receives any screen type by a plain push. No duplicate or marker checks
            // run here, because there is nothing to compare against.
            when (screen) {
                is SubFlowScreen -> {
                    val secondTabList: MutableList<DeepScreen> = mainTabsWithContent[tabIndex]
                    // With tabIndex, the hidden fragment and the screenAdded index come from
                    // tabIndex, which differs from currentIndex when doSilently is set.
                    pushScreenToTab(secondTabList, screen, tag, tabIndex)
                }
                else -> {
                    pushScreenToTab(currentScreenList, screen, tag, tabIndex)
                }
            }
        }
    }

    /**
     * Replaces a range only when tab 0 has a NavigationTarget and, in the given list, the first
     * TabRootScreen comes before the first NavigationTarget. In every other case it pops the
     * current tab back to its topmost TabRootScreen, and the new screen is not added.
     */
    private fun addTabRootScreen(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?
    ) {
        if (hasNavigationTargetInFirstTab()) {
            if (isTabRootScreenBeforeNavigationTarget(currentScreenList)) {
                replaceFromTabRootScreenToNavigationTarget(currentScreenList, screen, tag)
            } else {
                popToLastTabRootScreen()
            }
        } else {
            popToLastTabRootScreen()
        }
    }

    /**
     * Mirror of addTabRootScreen with the two marker types swapped. The replace runs only when a
     * NavigationTarget comes before the first TabRootScreen. Otherwise the current tab is popped
     * back to its topmost NavigationTarget and the new screen is dropped.
     */
    private fun addNavigationTarget(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?
    ) {
        if (hasTabRootScreenInFirstTab()) {
            if (isNavigationTargetBeforeTabRootScreen(currentScreenList)) {
                replaceFromNavigationTargetToTabRootScreen(currentScreenList, screen, tag)
            } else {
                popToLastNavigationTarget()
            }
        } else {
            popToLastNavigationTarget()
        }
    }

    /**
     * tabIndex defaults to currentIndex. The fragment that gets hidden comes from
     * mainTabsWithContent[tabIndex], while the new screen is appended to currentScreenList.
     * Callers pass the same tab for both.
     */
    private fun pushScreenToTab(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?,
        tabIndex: Int = currentIndex
    ) {
        val arrayToAdd: MutableList<DeepScreen> = mainTabsWithContent[tabIndex]
        // Null for an empty tab. In that case nothing is notified or hidden, and the new screen is
        // only added.
        val currentFragment = arrayToAdd.lastOrNull()

        /**
         * Check if current/hiding screen implements Callback with
         * onIsGoingToAddDeepScreen to notify it before its fragment is stacked
         */
        (currentFragment as? DeepNavigationController.Callback)?.onIsGoingToAddDeepScreen()

        (currentFragment as? Fragment)?.let { nonNullCurrentFragment ->
            fragmentManager?.beginTransaction()?.hide(nonNullCurrentFragment)?.commit()
        }

        // The list is updated and screenAdded is emitted even when fragmentManager is null. The
        // screen as Fragment cast is evaluated only when a transaction exists, so a non-Fragment
        // screen throws only then.
        currentScreenList.add(screen)
        fragmentManager?.beginTransaction()
            ?.add(fragmentContainer, screen as Fragment, tag)
            ?.show(screen)
            ?.commit()
        screenAdded.onNext(tabIndex)
    }

    /**
     * Walks the current tab from the top down. Each screen above the topmost TabRootScreen
     * triggers one removeDeepFragmentInTab(currentIndex) call; that TabRootScreen is then told
     * onReturnFromScreen(false) and shown. The !! throws when the tab index has no list.
     */
    fun popToLastTabRootScreen() {
        val currentScreenList = getFragmentListOfTabIndex(currentIndex)!!
        // The range is fixed from the starting size, so the loop reads currentScreenList by those
        // original indices.
        for (screenIndex in (currentScreenList.size - 1).downTo(0)) {
            val item = currentScreenList[screenIndex]
            if (item is TabRootScreen) {
                (item as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                fragmentManager?.beginTransaction()?.show(item as Fragment)?.commit()
                previousScreenShown.onNext(currentIndex)
                break
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    /**
     * Same walk as popToLastTabRootScreen but stops at the topmost NavigationTarget. If none
     * exists, every entry triggers a removal call and nothing is shown.
     */
    fun popToLastNavigationTarget() {
        val currentScreenList = getFragmentListOfTabIndex(currentIndex)!!
        for (screenIndex in (currentScreenList.size - 1).downTo(0)) {
            val item = currentScreenList[screenIndex]
            if (item is NavigationTarget) {
                (item as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                fragmentManager?.beginTransaction()?.show(item as Fragment)?.commit()
                break
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    // Drops the screens from the first TabRootScreen up to the first NavigationTarget
    private fun replaceFromTabRootScreenToNavigationTarget(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?
    ) {
        // Precondition: the caller has checked isTabRootScreenBeforeNavigationTarget, so both
        // indices are valid and the start is below the end. Example: [A, TR, B, NT] gives
        // subList(1, 3) = [TR, B], leaving [A, NT, new].
        val firstTabRootScreenIndex =
            currentScreenList.indexOfFirst { item -> (item is TabRootScreen) }
        val firstNavigationTargetIndex =
            currentScreenList.indexOfFirst { item -> (item is NavigationTarget) }
        // Copied with toMutableList because a subList is a view. Removing from the backing list
        // while holding the view leaves the view invalid, and removeFragments must still iterate
        // it afterwards.
        val subListToRemove = currentScreenList.subList(
            fromIndex = firstTabRootScreenIndex,
            toIndex = firstNavigationTargetIndex
        ).toMutableList()
        // removeAll drops every element equal to one in the copy, including any equal screen
        // outside the range.
        currentScreenList.removeAll(subListToRemove)
        currentScreenList.add(screen)
        removeFragments(subListToRemove)
        fragmentManager?.beginTransaction()
            ?.add(fragmentContainer, screen as Fragment, tag)
            ?.show(screen)
            ?.commit()
    }

    // Drops the screens from the first NavigationTarget up to the first TabRootScreen
    private fun replaceFromNavigationTargetToTabRootScreen(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?
    ) {
        // Precondition comes from isNavigationTargetBeforeTabRootScreen. Example: [NT, B, TR]
        // gives subList(0, 2) = [NT, B], leaving [TR, new].
        val firstNavigationTargetIndex =
            currentScreenList.indexOfFirst { item -> (item is NavigationTarget) }
        val firstTabRootScreenIndex =
            currentScreenList.indexOfFirst { item -> (item is TabRootScreen) }
        val subListToRemove = currentScreenList.subList(
            fromIndex = firstNavigationTargetIndex,
            toIndex = firstTabRootScreenIndex
        ).toMutableList()
        currentScreenList.removeAll(subListToRemove)
        currentScreenList.add(screen)
        removeFragments(subListToRemove)
        fragmentManager?.beginTransaction()
            ?.add(fragmentContainer, screen as Fragment, tag)
            ?.show(screen)
            ?.commit()
    }

    /**
     * Each fragment is removed through its own fragmentManager, not the controller's. commitNow
     * finishes every removal before the new fragment's add is committed.
     */
    private fun removeFragments(list: List<DeepScreen>) {
        list.forEach { item ->
            (item as? Fragment)?.let { nonNullCurrentFragment ->
                nonNullCurrentFragment.fragmentManager?.beginTransaction()?.remove(
                    nonNullCurrentFragment
                )?.commitNow()
            }
        }
    }

    /**
     * False when the tab index has no list or the list is empty. Otherwise true as soon as any
     * screen in the tab carries ScreenIds.
     */
    override fun isTabEnabled(tabIndex: Int): Boolean {
        val tabScreenList = getFragmentListOfTabIndex(tabIndex) ?: return false

        return if (tabScreenList.isEmpty()) {
            false
        } else {
            tabScreenList.any { item -> (item is ScreenIds) }
        }
    }

    /**
     * True when the tab holds at least one SubFlowScreen at any depth. The sub-flow branches use
     * this to choose between replacing and pushing.
     */
    override fun isInboxHomeScreenInTheList(tabIndex: Int): Boolean {
        val tabScreenList = getFragmentListOfTabIndex(tabIndex) ?: return false

        return if (tabScreenList.isEmpty()) {
            false
        } else {
            tabScreenList.any { item -> (item is SubFlowScreen) }
        }
    }

    /**
     * filterIsInstance keeps stack order, so this gives the lowest SubFlowScreen in the current
     * tab, not the topmost one.
     */
    override val currentTabInfo: SubFlowScreen? get() =
        getFragmentListOfTabIndex(currentIndex)?.filterIsInstance<SubFlowScreen>()?.firstOrNull()

    /**
     * Always reads tab 0, whatever the current tab is, and returns its lowest FragmentHost.
     */
    override val tabState: FragmentHost? get() =
        getFragmentListOfTabIndex(0)?.filterIsInstance<FragmentHost>()?.firstOrNull()

    /**
     * Returns the topmost ScreenIds in the tab without changing anything. Returns null when the
     * lock is held or the tab has none. The !! throws when the index has no list.
     */
    override fun getTabScreen(tabIndex: Int): ScreenIds? {
        var screenIds: ScreenIds? = null
        if (!lock) {
            lock = true
            val currentScreenList = getFragmentListOfTabIndex(tabIndex)!!
            for (screenIndex in (currentScreenList.size - 1).downTo(0)) {
                val item = currentScreenList[screenIndex]
                if (item is ScreenIds) {
                    screenIds = item
                    break
                }
            }
            lock = false
        }
        return screenIds
    }

    /**
     * Rebuilt on each read: every WebScreenWithFlag across all tabs, ordered by tab and then from
     * bottom to top within a tab.
     */
    override val tabItems: List<WebScreenWithFlag> get() {
        val webScreens = mutableListOf<WebScreenWithFlag>()
        mainTabsWithContent.forEach { tabScreens ->
            tabScreens.forEach { screen ->
                if (screen is WebScreenWithFlag) {
                    webScreens.add(screen)
                }
            }
        }
        return webScreens
    }

    /**
     * Pops the current tab down to its topmost SubFlowScreen, calling removeDeepFragmentInTab for
     * each screen above it. Unlike the other pops, it returns quietly when the index has no list,
     * and it does not check the lock.
     */
    override fun resetNavigation() {
        val currentScreenList = getFragmentListOfTabIndex(currentIndex) ?: return
        for (screenIndex in (currentScreenList.size - 1).downTo(0)) {
            val item = currentScreenList[screenIndex]
            if (item is SubFlowScreen) {
                (item as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                fragmentManager?.beginTransaction()?.show(item as Fragment)?.commit()
                previousScreenShown.onNext(currentIndex)
                return
            } else {
                removeDeepFragmentInTab(currentIndex)
            }
        }
    }

    override fun returnToVendorsFragment(tabIndex: Int): DeepScreen? {
        var shownScreen: DeepScreen? = null
        // Screens are removed from tabIndex, and previousScreenShown reports tabIndex.
        if (!lock) {
            lock = true
            // Stops at the topmost ScreenIds and returns it. The result is null when the lock is
            // held or no ScreenIds exists, in which case every screen in the tab triggers a
            // removal call.
            val currentScreenList = getFragmentListOfTabIndex(tabIndex)!!
            for (screenIndex in (currentScreenList.size - 1).downTo(0)) {
                val item = currentScreenList[screenIndex]
                if (item is ScreenIds) {
                    (item as? DeepNavigationController.Callback)?.onReturnFromScreen(false)
                    fragmentManager?.beginTransaction()?.show(item as Fragment)?.commit()
                    previousScreenShown.onNext(tabIndex)
                    shownScreen = item
                    break
                } else {
                    removeDeepFragmentInTab(tabIndex)
                }
            }
            lock = false
        }
        return shownScreen
    }

    /**
     * Reports whether the current tab has something to go back to. In V2 a planning-tools tab
     * needs more than two screens, because its base holds two. Example: size 2 gives true for an
     * ordinary tab, but a planning-tools tab falls through to the root web-history check.
     */
    override fun isPlanningToolsAvailable(isNavigationV2: Boolean, isPlanningToolsTab: Boolean): Boolean {
        // Indexed directly by currentIndex, so an invalid index throws instead of returning false.
        val currentScreenList = mainTabsWithContent[currentIndex]
        if (isNavigationV2) {
            if (currentScreenList.size == 0) return false
            if (!isPlanningToolsTab && currentScreenList.size > 1) return true
            if (isPlanningToolsTab && currentScreenList.size > 2) return true
            // A single root web screen can still go back through its own history
            val rootScreen = currentScreenList[0]
            return rootScreen is WebScreenWithFlag && rootScreen.canGoBack() && !rootScreen.isBackDisabled
        }
        // The older layout treats every tab alike: any stack deeper than one screen can go back.
        if (currentScreenList.size == 0) return false
        if (currentScreenList.size > 1) return true
        val rootScreen = currentScreenList[0]
        return rootScreen is WebScreenWithFlag && rootScreen.canGoBack() && !rootScreen.isBackDisabled
    }

    // Drops every screen from the first SubFlowScreen to the end of the stack
    private fun replaceFromSubFlowScreenToEnd(
        currentScreenList: MutableList<DeepScreen>,
        screen: DeepScreen,
        tag: String?
    ) {
        // Precondition: the list holds a SubFlowScreen. Otherwise indexOfFirst gives -1 and
        // subList throws. Example: [H, S, X] with S at index 1 removes [S, X] and leaves [H, new].
        val firstSubFlowScreenIndex =
            currentScreenList.indexOfFirst { item -> (item is SubFlowScreen) }
        val subListToRemove = currentScreenList.subList(
            fromIndex = firstSubFlowScreenIndex,
            toIndex = currentScreenList.size
        ).toMutableList()
        currentScreenList.removeAll(subListToRemove)
        currentScreenList.add(screen)
        removeFragments(subListToRemove)
        fragmentManager?.beginTransaction()
            ?.add(fragmentContainer, screen as Fragment, tag)
            ?.show(screen)
            ?.commit()
    }

    /**
     * Compares only the first occurrence of each type. Example: [NT, TR, NT] gives indices 1 and
     * 0, so the result is false.
     */
    private fun isTabRootScreenBeforeNavigationTarget(currentScreenList: List<DeepScreen>): Boolean {
        val indexType1 = currentScreenList.indexOfFirst { item -> (item is TabRootScreen) }
        val indexType2 = currentScreenList.indexOfFirst { item -> (item is NavigationTarget) }

        // indexOfFirst gives -1 for a missing type; a missing TabRootScreen never counts as
        // before a NavigationTarget.
        return indexType1 != -1 && indexType1 < indexType2
    }

    private fun isNavigationTargetBeforeTabRootScreen(currentScreenList: List<DeepScreen>): Boolean {
        val indexType1 = currentScreenList.indexOfFirst { item -> (item is NavigationTarget) }
        val indexType2 = currentScreenList.indexOfFirst { item -> (item is TabRootScreen) }

        // Same -1 rule: a missing NavigationTarget never counts as before a TabRootScreen.
        return indexType1 != -1 && indexType1 < indexType2
    }

    /**
     * Reads tab 0 only. False when that tab is missing or empty.
     */
    private fun hasTabRootScreenInFirstTab(): Boolean {
        val list = getFragmentListOfTabIndex(0) ?: return false
        return if (list.isEmpty()) {
            false
        } else {
            list.any { it is TabRootScreen }
        }
    }

    private fun hasNavigationTargetInFirstTab(): Boolean {
        val list = getFragmentListOfTabIndex(0) ?: return false
        return if (list.isEmpty()) {
            false
        } else {
            list.any { it is NavigationTarget }
        }
    }

    /**
     * Matches only when both the current screen and newScreen carry ScreenIds and all three ids
     * are non-null on the current screen and equal. A null id on the current screen yields false
     * even if the new id is also null, so such screens are always pushed again.
     */
    fun isSameScreen(newScreen: DeepScreen): Boolean {
        (currentScreen as? ScreenIds)?.let {
            (newScreen as? ScreenIds)?.let { screenIds ->
                val samePrimaryId = it.getPrimaryId()?.equals(screenIds.getPrimaryId()) ?: false
                // The safe call on the current screen's id, with ?: false, turns a missing id into
                // "not the same".
                val sameTertiaryId = it.getTertiaryId()?.equals(screenIds.getTertiaryId()) ?: false
                val sameSecondaryId = it.getSecondaryId()?.equals(screenIds.getSecondaryId()) ?: false

                if (samePrimaryId && sameTertiaryId && sameSecondaryId) return true
            }
        }

        return false
    }
}
