package net.wellavik.launcher.shell

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.urls.MoreMenuModels.HideBarRule
import app.urls.MoreMenuUrlsProvider
import app.vendors.location.TabScrollController
import com.google.android.material.appbar.AppBarLayout
import launcher.ui.WebViewAppBarController
import net.wellavik.launcher.utils.WebViewLayoutManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tab page's bars follow the more menu's hide-bar rules for the page it shows. */
@RunWith(RobolectricTestRunner::class)
class WebViewBarsTest {

    @After
    fun tearDown() = stopKoin()

    /** The tab bar as the main screen moves it: only the offset it is put at is kept. */
    private class TabBar(private val allowed: String) : TabScrollController {
        override var currentOffset = 0f
        override val tabPosition = 0
        override val tabHeightFactor = 1f
        private var scrolled = 0f
        override val scrollY get() = scrolled
        override fun setScrollY(value: Float) { scrolled = value }
        override fun setDisplayPosition(position: Float) {}
        override fun isOpen() = false
        override fun setOffset(value: Float) { currentOffset = value }
        override fun isUrlAllowed(currentUrl: String?) = currentUrl == allowed
        override fun isAnimating() = false
    }

    @Test
    fun barsFollowTheRuleOfThePageShown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val rules = MoreMenuUrlsProvider().apply {
            updateHideBarRules(listOf(HideBarRule("/tools/GuestsEdit", "bottom", "top")))
        }
        val tabBar = TabBar(allowed = "https://web.example/search")
        var nestedScrolling: Boolean? = null
        val controller = WebViewAppBarController(
            AppBarLayout(activity), 1f, 1920, 0, 0,
            WebViewLayoutManager(GlobalContext.get().get(), WebView(activity)), false, tabBar, rules,
            scrollRange = { 10_000 }, urlState = { 0 }, setNestedScrollingEnabled = { nestedScrolling = it },
        )

        // A page under a rule's path takes the rule: the top bar hides and stays locked away.
        controller.onUrlChanged("https://web.example/tools/GuestsEdit?page=2")
        assertEquals("bottom" to "top", controller.visibility to controller.lock)
        assertEquals(false, nestedScrolling)

        // Any other page shows both bars, unlocked.
        controller.onUrlChanged("https://web.example/vendors")
        assertEquals("both" to "none", controller.visibility to controller.lock)
        assertEquals(true, nestedScrolling)

        // A page the tab bar allows hides the top bar before any rule is read.
        controller.onUrlChanged("https://web.example/search")
        assertEquals("bottom" to "top", controller.visibility to controller.lock)

        // Without a rule list (the menu failed to load) the same page falls back to both bars.
        rules.resetHideBarRules()
        controller.onUrlChanged("https://web.example/tools/GuestsEdit")
        assertEquals("both" to "none", controller.visibility to controller.lock)
    }
}
