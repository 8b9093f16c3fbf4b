package net.wellavik.vendors

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.wellavik.launcher.R
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun tearDown() = stopKoin()

    private fun open(fragment: VendorsFragment): VendorsFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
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
    fun theListShowsTheCountAndAVendorCardWhoseHeartSavesItAndWhoseTapOpensItsPage() {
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

        // A tap on the card opens the vendor's page.
        card.performClick()
        val opened = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("/vendors/1"))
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
        val opened = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("/vendors/2"))
    }
}
