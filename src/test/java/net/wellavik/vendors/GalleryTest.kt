package net.wellavik.vendors

import android.content.Intent
import android.util.Base64
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation.PlannerNavigationController
import app.vendors.location.WebViewFragment
import com.bravatec.android.lib.webview.js.listeners.GpPlannerMainTabJavascriptProxyListener
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.TabWebViewTest
import net.wellavik.launcher.waitUntil
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.planner.features.gallery.activities.GalleryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The tab page's gallery: the page gives its gallery and a tapped item through the bridge, and the
 * gallery screen opens on that item among the items of its kind. The main screen, which hosts the
 * tab page, is out: the page is opened in the tab host of the tab page's test, as the main screen does.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    // The tap is debounced on the computation scheduler; the test moves its clock.
    private val clock = TestScheduler().also { s -> RxJavaPlugins.setComputationSchedulerHandler { s } }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    private fun encoded(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    private val server get() = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server

    /** Opens a tab's page in the first tab, as the main screen does, and returns it with its host. */
    private fun openTab(): Pair<TabWebViewTest.TabHost, WebViewFragment> {
        giveDeviceId()
        val host = Robolectric.buildActivity(TabWebViewTest.TabHost::class.java).setup().get()
        val page = WebViewFragment.newInstance("${server.url}/tools/GuestsEdit", 0, 0, 1920, 1f, 0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return host to page
    }

    private fun bridge(page: WebViewFragment) =
        shadowOf(page.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as GpPlannerMainTabJavascriptProxyListener

    @Test
    fun aPhotoTappedOnTheTabPageOpensTheGalleryOfThePhotos() {
        val (host, page) = openTab()
        val bridge = bridge(page)

        val gallery = """[{"type":"photo","url":"${server.url}/a.jpg","position":0,"title":"Hall"},
            {"type":"video","url":"${server.url}/b.mp4","position":1,"title":"Film"},
            {"type":"photo","url":"${server.url}/c.jpg","position":2,"title":"Garden"}]"""
        bridge.appGallery("GALLERY", encoded(gallery))
        bridge.appGallery("GALLERY_ITEM", encoded("2"))
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)

        // The photos only, opened on the garden.
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val title = screen.findViewById<TextView>(R.id.gallery_top_bar_title)
        val counter = screen.findViewById<TextView>(R.id.gallery_top_bar_subtitle)
        assertEquals("Garden", title.text.toString())
        assertEquals("2/2", counter.text.toString())

        // Paging back shows the hall; the close button ends the gallery.
        screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.gallery_view_pager).setCurrentItem(0, false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Hall", title.text.toString())
        assertEquals("1/2", counter.text.toString())
        screen.findViewById<android.view.View>(R.id.gallery_top_bar_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aVideoTappedOnTheTabPageOpensTheGalleryOnItAndPlaysIt() {
        // The gallery opens on the video, its first page, whose player starts loading it.
        tapVideoAndAwait(
            """[{"type":"photo","url":"${server.url}/a.jpg","position":0,"title":"Hall"},
            {"type":"video","url":"${server.url}/b.mp4","position":1,"title":"Film"}]""", "/b.mp4"
        )
    }

    @Test
    fun aVideoTappedAfterAnotherOpensTheGalleryOnItAndPlaysIt() {
        // The gallery opens on the second video, whose player starts loading it.
        tapVideoAndAwait(
            """[{"type":"video","url":"${server.url}/b.mp4","position":0,"title":"Film"},
            {"type":"video","url":"${server.url}/c.mp4","position":1,"title":"Dance"}]""", "/c.mp4"
        )
    }

    /** The tab page hands [gallery] over and taps its item 1; the gallery opened asks for [file]. */
    private fun tapVideoAndAwait(gallery: String, file: String) {
        val (host, page) = openTab()
        bridge(page).appGallery("GALLERY", encoded(gallery))
        bridge(page).appGallery("GALLERY_ITEM", encoded("1"))
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitUntil(500, 10) { server.log.any { it.startsWith("GET $file ") } }
    }

    @Test
    fun aVendorsGalleryOffersItsContactAndCall() {
        val (host, page) = openTab()
        // The tab's page is the main screen's current screen.
        GlobalContext.get().get<PlannerNavigationController>().mainTabsWithContent = mutableListOf(mutableListOf(page))
        val vendor = """{"use_analytics":false,"contactar_url":"${server.url}/contact","contactar_anchor":"Ask the price",
            "use_lead":true,"phone":"600100200","reduced":"hall","path":"venues","id_empresa":7,
            "gallery":[{"type":"photo","url":"${server.url}/a.jpg","position":0,"title":"Hall"}]}"""
        bridge(page).appGallery("GALLERY_EXTENDED", encoded(vendor))
        bridge(page).appGallery("GALLERY_EXTENDED_ITEM", encoded("0"))
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)

        val screen = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(android.view.View.VISIBLE, screen.findViewById<android.view.View>(R.id.gallery_actions_container).visibility)
        val contact = screen.findViewById<android.widget.Button>(R.id.gallery_budget_button)
        assertEquals("Ask the price", contact.text.toString())

        // The call button dials the vendor; the contact button opens the contact page in the tab's page and closes the gallery.
        screen.findViewById<android.view.View>(R.id.gallery_call_button).performClick()
        assertEquals("tel:600100200", shadowOf(screen).nextStartedActivity.dataString)
        contact.performClick()
        assertEquals("${server.url}/contact", shadowOf(page.getWebView()!!).lastLoadedUrl)
        assertTrue(screen.isFinishing)
    }
}
