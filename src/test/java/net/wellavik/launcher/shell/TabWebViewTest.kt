package net.wellavik.launcher.shell

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.vendors.location.TabScrollController
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabSymeTecListener
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The tab web view screen loads its tab's page and answers the page's bridge calls through its
 * page logic. The main screen, which opens it, is not in the build: the test opens the screen in
 * a host that moves the tab bar, as the main screen does.
 */
@RunWith(RobolectricTestRunner::class)
class TabWebViewTest {

    class TabHost : AppCompatActivity(), TabScrollController {
        override var currentOffset = 0f
        override val tabPosition = 0
        override val tabHeightFactor = 1f
        private var scrolled = 0f
        override val scrollY get() = scrolled
        override fun setScrollY(value: Float) { scrolled = value }
        override fun setDisplayPosition(position: Float) {}
        override fun isOpen() = false
        override fun setOffset(value: Float) { currentOffset = value }
        override fun isUrlAllowed(currentUrl: String?) = false
        override fun isAnimating() = false
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun tabPageLoadsAndItsBridgeReachesThePageLogic() {
        giveDeviceId()
        val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
        val host = Robolectric.buildActivity(TabHost::class.java).setup().get()
        val url = "${server.url}/tools/GuestsEdit"
        val screen = WebViewFragment.newInstance(url, 0, 0, 1920, 1f, 0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // The first load of a tab asks the page not to open the chat.
        val webView = screen.getWebView()!!
        waitUntil(100, 10) { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("$url?forceNoChat=1", shadowOf(webView).lastLoadedUrl)

        // The page asks for its bars; the page logic hands the request to the tab's bars. The page
        // is too short to scroll, so the bottom bar is locked as well.
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabSymeTecListener
        bridge.showBars("bottom", "top")
        waitUntil(100, 10) { screen.fetchAppBarController().visibility == "bottom" }
        assertEquals("both", screen.fetchAppBarController().lock)
    }
}
