package net.wellavik.launcher.shell

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.countdown.HomeScreenFragment
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.guestlayer.GuestLayerDialogFragment
import app.homescreen.websites.WebsitesViewHolder
import app.vendors.location.WebViewFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.stubs.server.HomeHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * V1's countdown-based home screen (app/countdown/HomeScreenFragment.kt), which the main screen
 * opens on the home tab while the card-based home (V2, flag native_homescreen_v2) is off: its
 * countdown and cards from the stand-in's home, its cards' sheet expanded by a tap, and a URL it
 * opens reaching the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeScreenTest {

    @Before
    fun setUp() = giveDeviceId()

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private val tabs get() = GlobalContext.get().get<PlannerNavigationController>()

    @Test
    fun withTheV2FlagOffTheHomeTabShowsV1sCountdownAndCardsAndExpandsItsSheet() {
        val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()
        home.wedding.title = "Ana & Luis"
        home.wedding.weddingDate = System.currentTimeMillis() / 1000 + 10 * 86_400 + 3_600
        home.website = HomeHandler.Website("Ana & Luis", "/web/ana-luis", visits = 7)
        home.sections.apply { clear(); add("website") }
        val main = openMainFromLauncher()

        main.selectTab(0, false)
        waitUntil { tabs.currentScreen is HomeScreenFragment }
        val view = (tabs.currentScreen as HomeScreenFragment).requireView()

        // The header: the couple's title and the countdown, ten days to the wedding.
        waitUntil { view.findViewById<TextView>(R.id.countdown_days_value).text.toString() == "10" }
        assertEquals("Ana & Luis", view.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        // The cards: the stand-in's website card, filled.
        val cards = view.findViewById<RecyclerView>(R.id.rvCards)
        fun website() = cards.findViewHolderForAdapterPosition(0) as? WebsitesViewHolder
        waitUntil { website()?.itemView?.findViewById<TextView>(R.id.websites_created_title)?.text?.toString() == "Ana & Luis" }
        assertEquals(1, cards.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.content).visibility)

        // A tap on the header's semicircle expands the cards' sheet.
        val sheet = BottomSheetBehavior.from(view.findViewById<FrameLayout>(R.id.bottomSheetHomeCards))
        view.findViewById<View>(R.id.semicircle).performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        // A URL the screen opens reaches the main screen, on the tab it was asked from.
        val page = GlobalContext.get().get<DomainConfig>().webBaseUrl + "/web/ana-luis/edit"
        (tabs.currentScreen as HomeScreenFragment).dependencies.openUrl(page)
        waitUntil { (tabs.currentScreen as? WebViewFragment)?.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.startsWith(page) == true }
        assertEquals(0, tabs.currentIndex)
    }

    @Test
    fun theGuestLayerTheHomeOffersShowsOverTheHome() {
        val home = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>()
        home.guestLayer = HomeHandler.GuestLayer("Tell your guests", "Where and when", "Complete")
        openMainFromLauncher()

        // The home tab is the native home from the start.
        waitUntil { tabs.currentScreen is HomeScreenFragment }
        val screen = tabs.currentScreen as HomeScreenFragment
        waitUntil { screen.childFragmentManager.findFragmentByTag(GuestLayerDialogFragment::class.java.name) is GuestLayerDialogFragment }
    }
}
