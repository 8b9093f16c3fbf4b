package net.wellavik.launcher.shell

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.vendors.location.TabScrollController
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.waitUntil
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.webRequest

/**
 * The tab web view screen loads its tab's page and answers the page's bridge calls through its
 * page logic. The test opens the screen in a plain host that moves the tab bar, as the main screen
 * does (MainScreenTest covers the screen on the main screen itself).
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

    private val server get() = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    @After
    fun tearDown() = stopKoin()

    /** Opens a tab's page as the main screen does, in the first tab. */
    private fun openTab(url: String): WebViewFragment {
        giveDeviceId()
        val host = Robolectric.buildActivity(TabHost::class.java).setup().get()
        val screen = WebViewFragment.newInstance(url, 0, 0, 1920, 1f, 0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    @Test
    fun tabPageLoadsAndItsBridgeReachesThePageLogic() {
        val url = "${server.url}/tools/GuestsEdit"
        val screen = openTab(url)

        // The first load of a tab asks the page not to open the chat.
        val webView = screen.getWebView()!!
        waitUntil(100, 10) { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("$url?forceNoChat=1", shadowOf(webView).lastLoadedUrl)

        // The page asks for its bars; the page logic hands the request to the tab's bars. The page
        // is too short to scroll, so the bottom bar is locked as well.
        val bridge = shadowOf(webView).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener
        bridge.showBars("bottom", "top")
        waitUntil(100, 10) { screen.fetchAppBarController().visibility == "bottom" }
        assertEquals("both", screen.fetchAppBarController().lock)
    }

    @Test
    fun aLinkFollowedOfflineShowsTheErrorAndRetryLoadsIt() {
        val screen = openTab("${server.url}/tools/GuestsEdit")
        val webView = screen.getWebView()!!
        val connectivity = ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)

        // Offline, the page does not follow the link: the tab shows the connection error instead.
        val linked = "${server.url}/tools/Budget"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, webRequest(linked)))
        waitUntil(100, 10) { screen.connectionErrorView?.visibility == View.VISIBLE }

        // Back online, the error view's retry loads the link that failed.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        screen.connectionErrorView!!.findViewById<View>(R.id.connection_error_btn_retry).performClick()
        waitUntil(100, 10) { shadowOf(webView).lastLoadedUrl == linked }
    }

    @Test
    fun linksOfTheWebHostLoadInThePageAndOthersOpenOutside() {
        val screen = openTab("${server.url}/tools/GuestsEdit")
        val webView = screen.getWebView()!!
        val client = shadowOf(webView).webViewClient

        // A page of the web's domain (or a subdomain) loads in the tab itself.
        val inner = "https://www.marriageplanner.example/tools/Budget"
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest(inner)))
        waitUntil(100, 10) { shadowOf(webView).lastLoadedUrl == inner }

        // Any other site opens outside the app, and the tab stays on its page.
        val outer = "https://shop.example.org/dresses"
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest(outer)))
        waitUntil(100, 10) { shadowOf(screen.requireActivity()).peekNextStartedActivity() != null }
        val opened = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to outer, opened.action to opened.dataString)
        assertEquals(inner, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun anEngagedSupportLinkOpensInTheExternalActivityAndNotInTheTab() {
        val screen = openTab("${server.url}/tools/GuestsEdit")
        val webView = screen.getWebView()!!
        val client = shadowOf(webView).webViewClient

        // The support host is one of the web's own, but it opens outside the tab.
        val support = "https://engagedsupport.marriageplanner.example/help"
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest(support)))
        waitUntil(100, 10) { shadowOf(screen.requireActivity()).peekNextStartedActivity() != null }
        val opened = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, opened.component!!.className)
        assertEquals(support, opened.getStringExtra("ExternalActivity\$Url"))
        assertNotEquals(support, shadowOf(webView).lastLoadedUrl)
    }
}
