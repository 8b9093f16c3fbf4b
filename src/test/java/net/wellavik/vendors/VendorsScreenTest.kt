package net.wellavik.vendors

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.components.SearchBoxState
import app.vendors.location.WebViewFragment
import core.all
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import search.VendorsFragment

@RunWith(RobolectricTestRunner::class)
class VendorsScreenTest {

    @After
    fun tearDown() {
        stopKoin()
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.reset()
    }

    /** The screen's host, as the main screen is: it records the pages the screen opens. */
    private lateinit var host: ProvidersHubTest.Host

    private fun open(fragment: VendorsFragment): VendorsFragment {
        host = Robolectric.buildActivity(ProvidersHubTest.Host::class.java).setup().get()
        host.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** From the launcher, the vendors tab's search page opens a category's vendors on the tab. */
    private fun openCategoryFromTheVendorsTab(): Pair<MainActivity, RecyclerView> {
        val server = vendorServer()
        server.sectors += VendorsHandler.Sector("3", "Photographers", "10", "Photo and video")
        server.vendors += VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3", groupId = "10")
        val (main, hub) = openVendorsTab()
        val categories = (hub.getDeepScreenListener() as SearchBoxState).requireView().all<RecyclerView>().single()
        waitUntil { (categories.adapter?.itemCount ?: 0) >= 3 }
        categories.row(1).performClick()
        categories.row(2).performClick()
        waitUntil { mainTabs().currentScreen is VendorsFragment }
        val list = (mainTabs().currentScreen as VendorsFragment).requireView().findViewById<RecyclerView>(R.id.vendors_list)
        waitUntil { list.adapter?.itemCount == 3 }
        return main to list
    }

    @Test
    fun fromTheVendorsTabAVendorCardOpensItsPageOnTheTab() {
        val (_, list) = openCategoryFromTheVendorsTab()
        list.row(1).performClick()
        waitUntil { mainTabs().currentScreen is WebViewFragment }
        assertEquals(1, mainTabs().currentIndex)
        val page = mainTabs().currentScreen as WebViewFragment
        waitUntil { page.getWebView()?.let { shadowOf(it).lastLoadedUrl }?.contains("/vendors/1") == true }
    }

    @Test
    fun fromTheVendorsTabFocusingTheCityBoxListsTheTownsAndOpensNoFilterScreen() {
        val (main, list) = openCategoryFromTheVendorsTab()
        val input = list.row(0).findViewById<InstantAutoComplete>(R.id.cityInput)
        input.requestFocus()
        // The empty box lists every town (Valencia and Rome).
        waitUntil { (input.adapter?.count ?: 0) == 2 }
        val started = generateSequence { shadowOf(main).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertFalse(FiltersActivity::class.java.name in started)
    }

    @Test
    fun sectorVendorsLoadPageByPageAndAFilterResultOpensAnotherGroup() {
        val server = vendorServer()
        server.itemsPerPage = 2
        server.vendors += listOf(
            VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("2", "Foto Mar", "Cádiz", "3"),
            VendorsHandler.Vendor("3", "Foto Sol", "Vigo", "3"),
            VendorsHandler.Vendor("4", "Finca Roble", "Toledo", "7", groupId = "2"),
        )
        val screen = open(VendorsFragment.newInstance("Photographers", null, "3", null, "Vendors", true))
        val presenter = screen.presenter
        waitUntil { presenter.getVendorCount() == 2 }
        assertEquals(3, presenter.getVendorsTotal())
        assertEquals("Photographers", screen.requireView().findViewById<android.widget.TextView>(R.id.vendors_title).text)

        // The last vendor shown asks for the next page.
        presenter.showVendorDetails()
        waitUntil { presenter.getVendorCount() == 3 }
        assertEquals(listOf("Foto Luz", "Foto Mar", "Foto Sol"), (0..2).map { presenter.getVendor(it)?.companyName })
        // All three are in: the last vendor shown asks for no further page.
        presenter.showVendorDetails()
        assertEquals(false, presenter.isLoading())

        screen.openGroup("2", null, "Venues", false)
        waitUntil { presenter.getVendorCount() == 1 && !presenter.isLoading() }
        assertEquals("Finca Roble", presenter.getVendor(0)?.companyName)
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyState() {
        vendorServer().vendors += VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3")
        val screen = open(VendorsFragment.newInstance("zzz", "Vendors", null))
        val empty = screen.requireView().findViewById<View>(R.id.vendors_empty)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(0, screen.presenter.getVendorCount())
    }

    @Test
    fun theListShowsTheCountAndAVendorCardWhoseHeartSavesIt() {
        val server = vendorServer()
        server.vendors += listOf(
            VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("2", "Foto Mar", "Cádiz", "3"),
        )
        val screen = open(VendorsFragment.newInstance("Photographers", null, "3", null, "Vendors", true))
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.vendors_list)
        waitUntil { list.adapter?.itemCount == 4 }

        // The header counts the vendors; each vendor has its card.
        assertEquals("vendors_search_placeholder_number 2", list.row(0).findViewById<android.widget.TextView>(R.id.resultsCountText).text.toString())
        val card = list.row(1)
        assertEquals("Foto Luz", card.findViewById<android.widget.TextView>(R.id.vendor_content_title).text)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.vendor_card_content).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.vendor_card_disposition).visibility)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Madrid", card.findViewById<android.widget.TextView>(R.id.vendor_content_localization).text.toString())

        // The heart saves the vendor as a favourite, and ticks once the server has it.
        val heart = card.findViewById<net.wellavik.planner.ui.views.check.CheckView>(R.id.vendor_content_favorite)
        heart.performClick()
        waitUntil { heart.isChecked() }
        assertEquals(setOf("1"), server.favourites)

    }

    @Test
    fun aTownPickedInTheHeadersCitySearchShowsItsVendors() {
        val server = vendorServer()
        server.vendors += listOf(
            VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("2", "Foto Mar", "Valencia", "3"),
        )
        val screen = open(VendorsFragment.newInstance("Photographers", null, "3", null, "Vendors", true))
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.vendors_list)
        waitUntil { list.adapter?.itemCount == 4 }
        val header = list.row(0)
        val mainLooper = shadowOf(android.os.Looper.getMainLooper())
        mainLooper.idleFor(java.time.Duration.ofMillis(100))

        // Typing a town's name lists the matching towns.
        val input = header.findViewById<net.wellavik.launcher.presentation.core.view.InstantAutoComplete>(R.id.cityInput)
        // (The header's first text change after it is bound only shows its list: the user types on.)
        input.setText("V")
        mainLooper.idleFor(java.time.Duration.ofMillis(100))
        input.setText("Val")
        mainLooper.idleFor(java.time.Duration.ofMillis(100))
        waitUntil { (input.adapter?.count ?: 0) == 1 }
        val town = input.adapter.getView(0, null, header as android.view.ViewGroup) as android.widget.TextView
        assertEquals("Valencia", town.text.toString())

        // Picking it shows that town's vendors.
        town.performClick()
        waitUntil { screen.presenter.getVendorCount() == 1 && !screen.presenter.isLoading() }
        assertEquals("Foto Mar", screen.presenter.getVendor(0)?.companyName)
        assertEquals("Valencia", screen.presenter.getCityName())
    }

    @Test
    fun aSpotlightVendorIsShownAboveTheListAndOpensItsPage() {
        vendorServer().vendors += listOf(
            VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("2", "Foto Mar", "Cádiz", "3", spotlight = true),
        )
        val screen = open(VendorsFragment.newInstance("Photographers", null, "3", null, "Vendors", true))
        val list = screen.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.vendors_list)
        waitUntil { list.adapter?.itemCount == 4 }
        val header = list.row(0)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.filterLayout).visibility)
        val spotlights = header.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listView)
        assertEquals(1, spotlights.adapter?.itemCount)
        val spotlight = spotlights.row(0)
        assertEquals("Foto Mar", spotlight.findViewById<android.widget.TextView>(R.id.z2).text)

        spotlight.performClick()
        assertEquals(listOf<Pair<String?, Int>>("/vendors/2" to 1), host.opened)
    }
}
