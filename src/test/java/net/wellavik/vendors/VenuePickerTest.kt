package net.wellavik.vendors

import accessibility.HomeScreenEditDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.factories.HomeScreenFragment
import app.homescreen.vendorsearch.VendorSearchFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.stubs.server.HomeHandler
import net.wellavik.stubs.server.VendorsHandler.Vendor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The profile's venue picker, from the launcher: the home tab's card-based home, whose header's date (no venue
 * yet) opens the couple's profile edit, whose venue row opens the picker: it searches the venues of the profile
 * venue's category on the stand-in by the text typed, and the venue picked is saved to the profile with the edit.
 */
@RunWith(RobolectricTestRunner::class)
class VenuePickerTest {

    private val server = ApplicationProvider.getApplicationContext<TestWellavikApplication>().server
    private val wedding = server.handler<HomeHandler>().wedding
    private lateinit var home: HomeScreenFragment

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    private fun settle(done: () -> Boolean) = net.wellavik.launcher.waitUntil(300, 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done()
    }

    private fun edit() = home.childFragmentManager.findFragmentByTag(HomeScreenEditDialog::class.java.name)

    private fun picker() = home.childFragmentManager.findFragmentByTag("VendorSearchFragment") as VendorSearchFragment?

    /** Opens the profile edit from the home's header, taps its venue row and types [text] in the picker. */
    private fun search(text: String): RecyclerView {
        wedding.owner = "Ana"
        wedding.venueCategoryId = 7
        vendorServer().vendors += listOf(
            Vendor("31", "Villa Rosa", "Valencia", "7"), Vendor("32", "Villa Verde", "Rome", "7"),
            Vendor("41", "Villa Catering", "Valencia", "8"),
        )
        giveDeviceId()
        val main = openMainFromLauncher()
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        main.selectTab(0, false)
        settle { mainTabs().currentScreen is HomeScreenFragment }
        home = mainTabs().currentScreen as HomeScreenFragment
        settle { home.view?.findViewById<View>(R.id.home_toolbar_date) != null }
        // (Past the header's double-tap guard.)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.requireView().findViewById<View>(R.id.home_toolbar_date).performClick()
        settle { edit()?.view?.findViewById<EditText>(R.id.nameInput)?.text?.toString() == "Ana" }
        edit()!!.requireView().findViewById<View>(R.id.inspirationField).performClick()
        settle { picker()?.view != null }
        picker()!!.requireView().findViewById<EditText>(R.id.vendor_search_text).setText(text)
        val list = picker()!!.requireView().findViewById<RecyclerView>(R.id.vendor_search_list)
        settle { picker()!!.viewModel.searchLoading.value == false && (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    private fun saveEdit() {
        edit()!!.requireView().findViewById<TextView>(R.id.btnSubmit).performClick()
        settle { wedding.venueListed != null }
    }

    @Test
    fun aVenueFoundAndPickedIsSavedToTheProfile() {
        val list = search("villa")
        // The category's venues that hold the text, then the row that takes the text as typed.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Villa Verde", list.row(1).findViewById<TextView>(R.id.vendor_search_item_name).text.toString())
        assertEquals("Rome", list.row(1).findViewById<TextView>(R.id.vendor_search_item_town).text.toString())

        list.row(1).performClick()
        settle { picker() == null }
        saveEdit()

        assertEquals(listOf("Villa Verde", "32", true), listOf(wedding.venueName, wedding.venueId, wedding.venueListed))
    }

    @Test
    fun aVenueNotFoundIsSavedByItsNameAsUnlisted() {
        val list = search("Masia Nova")
        assertEquals(1, list.adapter!!.itemCount)

        list.row(0).performClick()
        settle { picker() == null }
        saveEdit()

        assertEquals(listOf("Masia Nova", null, false), listOf(wedding.venueName, wedding.venueId, wedding.venueListed))
    }
}
