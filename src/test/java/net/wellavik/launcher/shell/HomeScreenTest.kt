package net.wellavik.launcher.shell

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cards.header.HeaderCardViewHolder
import app.cards.website.WeddingWebsiteCardViewHolder
import app.navigation.PlannerNavigationController
import app.di.factories.HomeScreenFragment
import app.domain.DomainConfig
import app.vendors.location.WebViewFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The card-based home screen (app/di/factories/HomeScreenFragment.kt) opened from the main screen
 * as the router opens it (MainActivity.selectTab(tab, silently): the main view model puts a new
 * home screen in place of the tab's home), its feed filled from the stand-in's home, and a card's
 * link opened on the tab.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    @Test
    fun theHomeScreenShowsTheStandInsCardsAndOpensATappedCardsLinkOnTheTab() {
        val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()
        val main = openMainFromLauncher()
        // A page of the app's own domain (the stand-in's host would open in the browser).
        val site = "https://" + GlobalContext.get().get<DomainConfig>().rootDomain + "/web/ana-luis"
        home.wedding.title = "Ana & Luis"
        home.website = HomeHandler.Website("Ana & Luis", site, visits = 7)
        home.sections.apply { clear(); add("website") }

        // The card-based home is the one opened while its flag is on (else V1's: LegacyHomeScreenTest).
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        main.selectTab(0, false)
        waitUntil { tabs.currentScreen is HomeScreenFragment }
        val screen = tabs.currentScreen as HomeScreenFragment
        assertEquals(0, tabs.currentIndex)

        // The feed: the header card the screen puts first, then the home's own cards.
        val cards = screen.requireView().findViewById<RecyclerView>(R.id.home_screen_cards)
        fun website() = (0 until (cards.adapter?.itemCount ?: 0)).mapNotNull { cards.findViewHolderForAdapterPosition(it) }
            .filterIsInstance<WeddingWebsiteCardViewHolder>().singleOrNull()
        waitUntil { website()?.itemView?.findViewById<TextView>(R.id.wedding_website_title)?.text?.toString() == "Ana & Luis" }
        assertEquals(2, cards.adapter!!.itemCount)
        assertSame(HeaderCardViewHolder::class.java, cards.findViewHolderForAdapterPosition(0)!!.javaClass)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.home_screen_content).visibility)

        // The website card's details link opens on the tab.
        website()!!.itemView.findViewById<Button>(R.id.wedding_website_details).performClick()
        fun loaded() = tabs.mainTabsWithContent[0].filterIsInstance<WebViewFragment>().mapNotNull { it.getWebView()?.let { view -> shadowOf(view).lastLoadedUrl } }
        waitUntil { loaded().any { it.startsWith("$site/edit") } }
        assertEquals(0, tabs.currentIndex)
    }

    @Test
    fun theHomesFirstNoticeShowsInTheMainScreensAlertBarAndATapOpensItsPageOnTheTab() {
        val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()
        val page = "https://" + GlobalContext.get().get<DomainConfig>().rootDomain + "/tools/wedding-date"
        home.alerts += HomeHandler.Alert("weddingDate", "Set your wedding date", page)
        home.alerts += HomeHandler.Alert("tasks", "Three tasks this week", "$page/tasks")
        val main = openMainFromLauncher()

        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        main.selectTab(0, false)
        waitUntil { main.alert?.findViewById<TextView>(R.id.bottom_alert_text)?.text?.toString() == "Set your wedding date" }
        assertEquals(View.VISIBLE, main.alertContainer.visibility)

        main.alert!!.performClick()
        assertEquals(View.GONE, main.alertContainer.visibility)
        fun loaded() = tabs.mainTabsWithContent[0].filterIsInstance<WebViewFragment>().mapNotNull { it.getWebView()?.let { view -> shadowOf(view).lastLoadedUrl } }
        waitUntil { loaded().any { it.startsWith(page) } }
        // The tab holds one home, under the page: the card-based one the router put in the first one's place.
        assertEquals(listOf(HomeScreenFragment::class.java, WebViewFragment::class.java), tabs.mainTabsWithContent[0].map { it.javaClass })
    }
}
