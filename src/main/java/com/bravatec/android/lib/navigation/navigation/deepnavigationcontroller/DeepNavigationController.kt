/*
 * Keeps one stack of screens per tab and mirrors each stack in a FragmentManager: index 0 of a
 * tab's list is its root and the last element is the visible screen. Adding hides the visible
 * screen and shows the new one, while going back removes the top and shows the screen beneath it.
 * Every stack-changing entry point checks lock, sets it, and clears it when done, so a call made
 * while another is running, such as one from a Callback hook, is dropped rather than queued.
 * Screens implementing Callback are told before they are hidden or removed and when they are
 * returned to. screenAdded and previousScreenShown publish a tab index after the stacks change.
 * Every screen is cast to Fragment, and while fragmentManager is null the lists still change but
 * no transaction runs.
 */
package com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import io.reactivex.rxjava3.subjects.PublishSubject

interface DeepNavigationController {

    companion object {
        /**
         * Index of the home tab, used by showHomeTab and currentFragmentOfHomeTab.
         */
        const val FIRST_TAB_INDEX = 0
    }

    /**
     * Outer list is indexed by tab and each inner list is that tab's stack, ordered from root to
     * top.
     */
    var mainTabsWithContent: MutableList<MutableList<DeepScreen>>
    /**
     * Must stay a valid index into mainTabsWithContent, because currentScreen and the back
     * operations read that tab directly.
     */
    var currentIndex: Int
    var fragmentContainer: Int
    var fragmentManager: FragmentManager?
    var lock: Boolean

    /**
     * Emits the index of the tab that addDeepScreen pushed onto, after the new screen is shown.
     */
    val screenAdded: PublishSubject<Int>

    /**
     * Emits currentIndex after a back, root or clear operation, which is not always the tab that
     * was changed.
     */
    val previousScreenShown: PublishSubject<Int>

    /**
     * Switches the index and shows the home root without hiding the visible screen and without
     * checking lock.
     */
    fun showHomeTab() {
        this.currentIndex = FIRST_TAB_INDEX
        (getCurrentRootScreen() as Fragment).show()
    }

    interface Callback {

        fun onIsGoingToAddDeepScreen() {}

        fun onTabIsGoingToHide() {}

        fun onChangeTab() {}

        fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean = false) {}

        fun onRootFragmentCalled() {}

        fun onIsGoingToBeRemovedFromStack() {}
    }

    /*
     * Getters
     */
    val currentTabIndex: Int
        get() = currentIndex

    /**
     * Returns null for an empty tab, and an index outside mainTabsWithContent throws.
     */
    fun getCurrentScreenOfTab(index: Int): DeepScreen? {
        return mainTabsWithContent[index].lastOrNull()
    }

    fun getFragmentListOfTabIndex(index: Int): MutableList<DeepScreen>? {
        return mainTabsWithContent[index]
    }

    fun getRootScreenOfTab(index: Int): DeepScreen? {
        return mainTabsWithContent[index].firstOrNull()
    }

    /**
     * Uses last(), so it throws NoSuchElementException when the current tab has no screens.
     */
    val currentScreen: DeepScreen
        get() {
            return mainTabsWithContent[currentIndex].last()
        }

    val currentFragmentOfHomeTab: DeepScreen?
        get() = mainTabsWithContent[FIRST_TAB_INDEX].lastOrNull()

    fun getCurrentRootScreen(): DeepScreen? {
        val list = mainTabsWithContent[currentIndex]
        return if (list.isNotEmpty()) list[0] else null
    }

    /**
     * Inserts the new tab at position tab and shifts the later tabs up: with [A],[B], calling
     * addMainTab(1, C) gives [A],[C],[B]. The fragment is added hidden, and a null screen leaves
     * everything unchanged.
     */
    fun addMainTab(tab: Int, screen: DeepScreen?) {
        if (!lock) {
            lock = true
            screen?.let {
                mainTabsWithContent.add(tab, mutableListOf(it))
                fragmentManager?.beginTransaction()
                    ?.add(fragmentContainer, it as Fragment)
                    ?.hide(it as Fragment)
                    ?.commitNowAllowingStateLoss()
            }
            lock = false
        }
    }

    /**
     * Does nothing when the target tab is empty, so a tab must first be created by addMainTab.
     */
    fun addDeepScreen(
        screen: DeepScreen,
        tabIndex: Int = currentIndex,
        tag: String?,
        doSilently: Boolean = false
    ) {
        if (!lock) {
            lock = true
            val tab = mainTabsWithContent[tabIndex]
            if (tab.isNotEmpty()) {
                // Hides the top of the current tab, which is the visible screen, and not
                // necessarily the top of tabIndex.
                val screenToHide: DeepScreen = currentScreen
                (screenToHide as? Callback)?.onIsGoingToAddDeepScreen()
                fragmentManager?.beginTransaction()?.hide(screenToHide as Fragment)?.commitNowAllowingStateLoss()
                tab.add(screen)
                // Adds the fragment under the given tag and shows it in the same immediate commit.
                fragmentManager?.beginTransaction()?.add(fragmentContainer, screen as Fragment, tag)?.show(screen as Fragment)?.commitNowAllowingStateLoss()
                screenAdded.onNext(tabIndex)
            }
            lock = false
        }
    }

    /**
     * Ignored when the destination tab is empty, so an empty tab can never become current through
     * this method.
     */
    fun changeTab(newPosition: Int, executeChangeTabCallback: Boolean = true) {
        if (!lock && mainTabsWithContent[newPosition].isNotEmpty()) {
            lock = true
            val currentFragment: DeepScreen = currentScreen
            currentFragment.let {
                (it as? Callback)?.onTabIsGoingToHide()
                fragmentManager?.beginTransaction()?.hide(it as Fragment)?.commitNowAllowingStateLoss()
                // The destination tab holds a screen, as checked above, so currentScreen is there.
                setCurrentTab(newPosition)
                // Now reads the destination tab's top, because setCurrentTab has already moved
                // currentIndex.
                val destinationFragment: DeepScreen = currentScreen
                (destinationFragment as? Callback)?.let {
                    if (executeChangeTabCallback) it.onChangeTab()
                }
                (destinationFragment as Fragment).show()
                lock = false
            }
        }
    }

    fun setCurrentTab(position: Int) {
        this.currentIndex = position
    }

    /**
     * Commits at once by default, while false uses commitAllowingStateLoss, which only schedules
     * the transaction.
     */
    fun Fragment.show(commitNowAllowingStateLoss: Boolean = true) {
        fragmentManager
            ?.beginTransaction()
            ?.show(this)
            ?.apply { if (commitNowAllowingStateLoss) commitNowAllowingStateLoss() else commitAllowingStateLoss() }
    }

    /**
     * Overload without arguments, always committing immediately.
     */
    fun goToPreviousFragment() {
        goToPreviousFragment(true)
    }

    fun goToPreviousFragment(commitNowAllowingStateLoss: Boolean = true) {
        if (!lock) {
            lock = true
            val currentFragment = currentScreen
            // A web screen first moves back through its own page history and leaves the stack only
            // when that history is used up.
            if (currentFragment is WebScreen) {
                goBackWhenIsWebViewFragment(currentFragment)
            } else {
                removeFragmentFromStackAndShowPrevious(commitNowAllowingStateLoss)
            }
            lock = false
        }
    }

    /*
     * Delete callbacks
     */
    fun goBackWhenIsWebViewFragment(currentFragment: WebScreen) {
        // Runs while the caller still holds lock, so the stack pop below is not blocked by it.
        return if (currentFragment.canGoBack()) {
            currentFragment.goBack()
        } else {
            removeFragmentFromStackAndShowPrevious()
        }
    }

    @SuppressLint("CommitTransaction")
    fun removeFragmentFromStackAndShowPrevious(commitNowAllowingStateLoss: Boolean = true) {
        // Returns false when only the root remains, so going back on a root shows nothing and
        // emits nothing.
        if (removeDeepFragmentInTab(currentIndex, commitNowAllowingStateLoss)) {
            val previousScreen = currentScreen
            (previousScreen as? Callback)?.onReturnFromScreen(resetState = false, fromOtherScreen = true)
            (previousScreen as Fragment).show(commitNowAllowingStateLoss)
            previousScreenShown.onNext(currentIndex)
        }
    }

    fun removeDeepFragmentInTab(tabIndex: Int, commitNowAllowingStateLoss: Boolean = true): Boolean {
        val list = mainTabsWithContent[tabIndex]
        // Keeps the root: [R, A, B] becomes [R, A], while [R] is left as it is.
        if (list.size > 1) {
            val currentFragment = getCurrentScreenOfTab(tabIndex) ?: return false
            (currentFragment as? Callback)?.onIsGoingToBeRemovedFromStack()
            list.remove(currentFragment)
            // The transaction may be null, so apply works on the nullable value and commits
            // through this?.
            fragmentManager?.beginTransaction()?.remove(currentFragment as Fragment).apply { if (commitNowAllowingStateLoss) this?.commitNowAllowingStateLoss() else this?.commitAllowingStateLoss() }
            return true
        }
        return false
    }

    /**
     * Pops the given tab, which may not be the current one, and shows its new top anyway.
     */
    fun goToPreviousFragment(tab: Int) {
        if (!lock) {
            lock = true
            if (removeDeepFragmentInTab(tab)) {
                val currentDeepScreen = getCurrentScreenOfTab(tab)
                currentDeepScreen?.let {
                    (it as? Callback)?.onReturnFromScreen(resetState = false, fromOtherScreen = true)
                    (it as Fragment).show()
                    previousScreenShown.onNext(currentIndex)
                }
            }
            lock = false
        }
    }

    /**
     * Clears one tab under lock, and can also remove its root.
     */
    fun removeAllDeepFragments(tabIndex: Int, removeRootScreen: Boolean = false) {
        if (!lock) {
            lock = true
            removeAllDeepFragmentsByIndex(tabIndex, removeRootScreen)
            lock = false
        }
    }

    /**
     * Clears every tab in order under lock.
     */
    fun removeAllDeepFragments(removeRootScreen: Boolean = false) {
        if (!lock) {
            lock = true
            mainTabsWithContent.forEachIndexed { index, _ -> removeAllDeepFragmentsByIndex(index, removeRootScreen) }
            lock = false
        }
    }

    /**
     * Removes everything above the current tab's root without showing the root or notifying it.
     */
    fun removeAllDeepFragmentsForCurrentTab() {
        if (!lock) {
            lock = true
            removeAllCurrentDeepFragments()
            lock = false
        }
    }

    fun goToRootFragment() {
        if (!lock) {
            lock = true
            val numScreensDeleted = removeAllCurrentDeepFragments()
            val rootScreen = currentScreen
            val rootScreenIsCallback = rootScreen is Callback
            // The second argument is true only when at least one screen was actually removed, and
            // the root is told before it is shown.
            if (rootScreenIsCallback) (rootScreen as Callback).onReturnFromScreen(false, numScreensDeleted > 0)
            (rootScreen as Fragment).show()
            // Called after show, so the root is already visible when it receives this hook.
            if (rootScreenIsCallback) (rootScreen as Callback).onRootFragmentCalled()
            previousScreenShown.onNext(currentIndex)
            lock = false
        }
    }

    /**
     * True only for a tab holding exactly one screen that is either not a WebScreen or cannot go
     * back: [R] gives true, [R, A] gives false, and an empty tab gives false.
     */
    fun isTabInRootPage(tabIndex: Int): Boolean {
        return getFragmentListOfTabIndex(tabIndex)?.singleOrNull()?.let {
            (it as? WebScreen == null) or ((it as? WebScreen)?.canGoBack() == false)
        } ?: false
    }

    fun removeAllCurrentDeepFragments(): Int {
        val currentTabFragments = mainTabsWithContent[currentIndex]
        val deletedFragments = mutableListOf<DeepScreen>()

        // The screens are copied out first, so the loop below removes from the stack without
        // changing the list it walks.
        if (currentTabFragments.size > 1)
            for (i in 1 until currentTabFragments.size)
                deletedFragments.add(currentTabFragments[i])

        val numberOfDeletedFragments = deletedFragments.size

        for (fragment in deletedFragments) {
            (fragment as? Callback)?.onIsGoingToBeRemovedFromStack()
            currentTabFragments.remove(fragment)
            fragmentManager?.beginTransaction()?.remove(fragment as Fragment)?.commitNowAllowingStateLoss()
        }
        deletedFragments.clear()
        // The count feeds the fromOtherScreen flag in goToRootFragment.
        return numberOfDeletedFragments
    }

    /**
     * Removes from index 1 up, or from 0 when removeRootScreen is true, and then tells the
     * remaining root to reset its state.
     */
    fun removeAllDeepFragmentsByIndex(tabIndex: Int, removeRootScreen: Boolean = false) {
        var rootScreen: DeepScreen? = null

        val tabFragments = mainTabsWithContent[tabIndex]
        val fragmentsToDelete = mutableListOf<DeepScreen>()

        val startingPoint: Int = if (removeRootScreen) {
            0
        } else {
            1
        }

        if (tabFragments.size > startingPoint) {
            for (i in startingPoint until tabFragments.size) {
                fragmentsToDelete.add(tabFragments[i])
            }
        }

        for (fragment in fragmentsToDelete) {
            (fragment as? Callback)?.onIsGoingToBeRemovedFromStack()
            tabFragments.remove(fragment)
            // A failing removal is skipped, so the remaining screens still get removed; the list
            // entry is already gone either way.
            try {
                fragmentManager?.beginTransaction()?.remove(fragment as Fragment)?.commitNowAllowingStateLoss()
            } catch (error: Throwable) {
                // Errors while removing the fragment are ignored
            }
        }
        val numFragmentsDeleted = fragmentsToDelete.size
        fragmentsToDelete.clear()

        // Is null after a root removal, so no screen is notified in that case, although the emit
        // below still runs.
        rootScreen = getRootScreenOfTab(tabIndex)
        (rootScreen as? Callback)?.onReturnFromScreen(true, numFragmentsDeleted > 0)
        previousScreenShown.onNext(currentIndex)
    }

    /**
     * Removes every fragment the manager holds using scheduled commits, then empties the stacks.
     * No Callback hooks run for the removed screens.
     */
    fun reset(containerLayout: Int) {
        if (!lock) {
            lock = true
            System.out.println("resetDeepNavigationController")
            fragmentManager?.let {
                for (fragment in it.fragments) {
                    System.out.println("resetDeepNavigationController: --------------------> Deleting fragment")
                    it.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
            currentIndex = 0
            fragmentContainer = containerLayout
            // Replaces the list object, so tabs must be rebuilt through addMainTab afterwards.
            mainTabsWithContent = mutableListOf()
            lock = false
        }
    }

    /*
     * Custom Utilities
     */
    fun initFragmentManager(
        fragmentManager: FragmentManager?,
        containerLayout: Int
    ) {
        // Not guarded by lock, and transactions after this call go to the new manager and
        // container.
        this.fragmentManager = fragmentManager
        this.fragmentContainer = containerLayout
    }

    fun showCurrentFragment() {
        (currentScreen as Fragment).show()
    }

    /**
     * Skips empty tabs, so a position in the result can differ from the tab index when a tab is
     * empty.
     */
    fun getArrayWithInitialTabsFragments(): List<DeepScreen> {
        val initialFragments = ArrayList<DeepScreen>()

        mainTabsWithContent.forEach { screenList ->
            screenList.firstOrNull()?.let { screen ->
                initialFragments.add(screen)
            }
        }
        return initialFragments
    }

    /**
     * Flattens tab by tab, root first within each tab, and keeps only web screens.
     */
    fun getAllWebScreens(): List<WebScreen> {
        return mainTabsWithContent
            .flatten()
            .filterIsInstance<WebScreen>()
    }

    fun getAllScreensDeepNavigation(): List<DeepScreen> {
        return mainTabsWithContent.flatten()
    }
}
