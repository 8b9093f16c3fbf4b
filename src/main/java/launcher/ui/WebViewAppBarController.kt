/*
 * Keeps two strings, visibility and lock, that describe which bars are shown and which are pinned.
 * It turns them into app bar expansion, a bottom bar offset, nested scrolling and drag settings.
 * updateFromUrl derives the pair from a URL by checking, in order: a null URL, URLs accepted by
 * the bottom bar controller, path rules from the provider, and finally a default. When urlState()
 * returns 1, adjustLockState may then pin bars on a page too short to scroll. Every public entry
 * point ends by passing the pair to webViewHeightHelper in a new BarsManager.
 */
package launcher.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.vendors.location.TabScrollController
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.toPx
import timber.log.Timber
import net.wellavik.launcher.utils.WebViewLayoutManager
import app.urls.MoreMenuModels
import app.urls.MoreMenuUrlsProvider
import bars.BarsManager
import java.net.MalformedURLException
import java.net.URL

class WebViewAppBarController(
    private val appBarLayout: AppBarLayout,
    private val density: Float,
    private val screenSize: Int,
    private val position: Int,
    private val statusBarHeight: Int,
    private val webViewHeightHelper: WebViewLayoutManager,
    private val hasFixedBars: Boolean,
    private val bottomBarInterface: TabScrollController,
    private val urlsProvider: MoreMenuUrlsProvider,
    private val scrollRange: () -> Int,
    private val urlState: () -> Int,
    private val setNestedScrollingEnabled: (Boolean) -> Unit
) {

    /**
     * 56 converted to pixels. It serves as the top bar height in bottom bar offsets and in the
     * scroll check.
     */
    val actionBarHeight = 56f.toPx()
    /**
     * Set only by setScrollOffset and read only by calculateScrollHeight, which divides it by
     * density.
     */
    private var scrollOffset = 0


    /**
     * Read again on every access, so a change in the provider applies to the next URL.
     */
    private val hideBarRules: List<MoreMenuModels.HideBarRule>
        get() = urlsProvider.hideBarsUrls

    /**
     * A true result forces bottom-only visibility in updateFromUrl before any path rule is
     * consulted.
     */
    private fun isHideBarUrl(url: String) = bottomBarInterface.isUrlAllowed(url)

    /**
     * Both fields start empty. With "" every is* predicate returns false.
     */
    var visibility = ""
    var lock = ""

    fun showBars() = appBarLayout.setExpanded(true, true)

    fun hideBars() = appBarLayout.setExpanded(false, true)

    fun showBarsIfNeeded() {
        if (!isBottomBarHidden()) {
            showBars()
        }
    }

    fun getAvailableHeight(): Int {
        // When position is -1 the status bar is not subtracted. Otherwise, for example, screenSize
        // 2000 with statusBarHeight 80 gives 1920.
        val statusBar = if (position != -1) statusBarHeight else 0
        return screenSize - statusBar
    }

    fun calculateScrollHeight(editScroll: Float): Int {
        // editScroll is scaled into 0..56. With actionBarHeight 168, an editScroll of 84 gives 28.
        // When not top-only this adds scrollOffset/density plus 56: with scrollOffset 300 and
        // density 3 the result is 28 + 100 + 56 = 184.
        val h = ((1 - editScroll / 56f.toPx()) * 56f).toInt()
        return if (isTopOnly()) h else (h + (scrollOffset / density).toInt() + 56f.toInt())
    }

    fun updateBarState(visibility: String, lock: String) {
        // The fields must be stored first, because adjustLockState and every predicate read them.
        // adjustLockState may then change lock before scrolling and bar rules are applied.
        this.visibility = visibility
        this.lock = lock

        if (isUrlStateActive()) {
            adjustLockState()
        }

        updateNestedScrolling()
        applyBarRules()
        webViewHeightHelper.applyBars(BarsManager(visibility, lock))
    }

    /**
     * These predicates are not exclusive. With visibility top and lock both, isTopOnly and
     * isTopBarHidden are both true, so applyBarRules shows the app bar and also offsets the bottom
     * bar by actionBarHeight.
     */
    fun isTopOnly(): Boolean =
        (visibility == VISIBILITY_TOP || visibility == VISIBILITY_BOTH) &&
                (lock == LOCK_TOP || lock == LOCK_BOTH)

    fun isBottomOnly(): Boolean =
        (visibility == VISIBILITY_BOTTOM || visibility == VISIBILITY_BOTH) &&
                (lock == LOCK_BOTTOM || lock == LOCK_BOTH)

    fun isTopBarHidden(): Boolean =
        (visibility == VISIBILITY_TOP || visibility == VISIBILITY_NONE) &&
                (lock == LOCK_BOTTOM || lock == LOCK_BOTH)

    fun isBottomBarHidden(): Boolean =
        (visibility == VISIBILITY_BOTTOM || visibility == VISIBILITY_NONE) &&
                (lock == LOCK_TOP || lock == LOCK_BOTH)

    fun isUrlStateActive() =
        urlState() == 1

    fun refresh() {
        // Unlike the other entry points, this runs adjustLockState whatever urlState returns, and
        // it applies no bar rules.
        adjustLockState()
        updateNestedScrolling()
        webViewHeightHelper.applyBars(BarsManager(visibility, lock))
    }

    fun setBarsEnabled(enable: Boolean) {
        updateBarState(
            visibility = when (enable) {
                true -> VISIBILITY_TOP
                false -> VISIBILITY_BOTH
            },
            lock = if (!enable && !hasFixedBars) LOCK_NONE else LOCK_BOTH
        )
    }

    fun setScrollOffset(offset: Int) {
        scrollOffset = offset
    }

    fun onPageLoaded(url: String?) {
        updateFromUrl(hideBarRules, url)

        if (isUrlStateActive()) {
            adjustLockState()
        }

        updateNestedScrolling()

        // Unlike onUrlChanged, when urlState is not 1 this applies applyVisibilityRule, which
        // looks only at visibility, instead of applyBarRules.
        if (!isUrlStateActive()) {
            applyVisibilityRule()
        }

        webViewHeightHelper.applyBars(BarsManager(visibility, lock))
    }

    fun onUrlChanged(url: String?) {
        updateFromUrl(hideBarRules, url)

        if (isUrlStateActive()) {
            adjustLockState()
        }

        updateNestedScrolling()
        applyBarRules()
        webViewHeightHelper.applyBars(BarsManager(visibility, lock))
    }

    internal class DragLockBehavior(private val enabled: Boolean) :
        AppBarLayout.Behavior.DragCallback() {
        /**
         * When enabled is false, the user cannot drag the app bar itself.
         */
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
    }

    fun setDragEnabled(enabled: Boolean) {
        // If the layout params are not coordinator params, or no AppBarLayout.Behavior is
        // attached, nothing is changed.
        val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior as? AppBarLayout.Behavior
        behavior?.setDragCallback(DragLockBehavior(enabled))
    }

    fun updateFromUrl(alHideBarsUrl: List<MoreMenuModels.HideBarRule>, url: String?) {
        if (url == null) {
            visibility = VISIBILITY_BOTH
            lock = if (hasFixedBars) LOCK_BOTH else LOCK_NONE
            return
        }

        if (isHideBarUrl(url)) {
            visibility = VISIBILITY_BOTTOM
            lock = if (hasFixedBars) LOCK_BOTH else LOCK_TOP
            return
        }

        try {
            val anURL = URL(url)
            // The first rule wins. A rule matches when its url is a substring of the path: "/cart"
            // matches "/shop/cart/1". A malformed URL is logged and falls through to the default.
            alHideBarsUrl.forEach { rule ->
                if (anURL.path.contains(rule.url)) {
                    visibility = rule.visibility
                    lock = rule.lock
                    // This return leaves updateFromUrl itself, because forEach is inline, so the
                    // default below is skipped.
                    return
                }
            }
        } catch (e: MalformedURLException) {
            Timber.e(e)
        }

        if (hasFixedBars) {
            visibility = VISIBILITY_BOTH
            lock = LOCK_BOTH
        } else {
            visibility = VISIBILITY_BOTH
            lock = LOCK_NONE
        }
    }

    fun applyVisibilityRule() {
        // A value outside the four constants changes nothing.
        if (visibility == VISIBILITY_TOP) {
            showBars()
            bottomBarInterface.updatePosition(actionBarHeight)
        }
        if (visibility == VISIBILITY_BOTH) {
            showBars()
            bottomBarInterface.updatePosition(0f)
        }
        if (visibility == VISIBILITY_NONE) {
            hideBars()
            bottomBarInterface.updatePosition(actionBarHeight)
        }
        if (visibility == VISIBILITY_BOTTOM) {
            hideBars()
            bottomBarInterface.updatePosition(0f)
        }
    }

    fun applyBarRules() {
        // When no branch matches, the app bar and the bottom bar offset keep their current state.
        if (isTopOnly()) {
            showBars()
        } else if (isBottomBarHidden()) {
            hideBars()
        }
        if (isBottomOnly()) {
            bottomBarInterface.updatePosition(0f)
        } else if (isTopBarHidden()) {
            bottomBarInterface.updatePosition(actionBarHeight)
        }
    }

    fun updateNestedScrolling() {
        // A lock of top or both turns off both nested scrolling and app bar dragging.
        val enabled = lock !in arrayOf(LOCK_TOP, LOCK_BOTH)
        setNestedScrollingEnabled(enabled)
        setDragEnabled(enabled)
    }

    fun adjustLockState(): Boolean {
        val availableHeight = getAvailableHeight()
        // For example, availableHeight 1920 and actionBarHeight 168, when top-only, give
        // heightWithBars 1752 and a threshold of 1920; otherwise the threshold is 2088. A
        // scrollRange of 1500 cannot scroll, so lock none becomes bottom and top becomes both.
        val heightWithBars = if (isTopOnly()) (availableHeight - actionBarHeight).toInt() else availableHeight
        val canScroll = scrollRange() > (heightWithBars + actionBarHeight).toInt()

        if (!isBottomOnly() && !canScroll) {
            when (lock) {
                LOCK_NONE -> lock = LOCK_BOTTOM
                LOCK_TOP -> lock = LOCK_BOTH
            }
            // This returns true even when lock was already bottom or both and stayed unchanged.
            // The callers shown here ignore the result.
            return true
        }
        return false
    }

    /**
     * Both sets use the same four strings, so a visibility constant and a lock constant compare
     * equal by value.
     */
    companion object {
        const val VISIBILITY_TOP = "top"
        const val VISIBILITY_BOTTOM = "bottom"
        const val VISIBILITY_BOTH = "both"
        const val VISIBILITY_NONE = "none"

        const val LOCK_TOP = "top"
        const val LOCK_BOTTOM = "bottom"
        const val LOCK_BOTH = "both"
        const val LOCK_NONE = "none"
    }

}
