package net.wellavik.vendors

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.di.factories.HomeScreenFragment
import app.ids.VendorSearchDialog
import app.vendor.VendorBottomSheet
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.R
import net.wellavik.launcher.TestWellavikApplication
import net.wellavik.launcher.shell.giveDeviceId
import net.wellavik.launcher.shell.openMainFromLauncher
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.stubs.server.HomeHandler
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.StringResources
import java.time.Duration

/**
 * The vendor search of a category, opened from the card-based home's vendor layer ("did you hire one?"), which the
 * home's load hands on: a vendor found there is added to the couple's vendors, hired.
 */
@RunWith(RobolectricTestRunner::class)
class VendorSearchDialogTest {

    @After
    fun tearDown() {
        stopKoin()
        FirebaseRemoteConfig.reset()
    }

    @Test
    fun theHomesVendorLayerOpensTheSearchOfItsCategoryWhereAVendorFoundIsAddedAsHired() {
        val server = vendorServer()
        server.vendors += listOf(
            VendorsHandler.Vendor("501", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("502", "Foto Mar", "Cádiz", "4"),
        )
        ApplicationProvider.getApplicationContext<TestWellavikApplication>().server.handler<HomeHandler>().vendorLayer =
            HomeHandler.VendorLayer("Did you find a photographer?", 3, "Photographers", "/vendors/photographers")
        giveDeviceId()
        val main = openMainFromLauncher()
        FirebaseRemoteConfig.getInstance().apply { setRemoteValues(mapOf("native_homescreen_v2" to true)) }.fetchAndActivate()
        main.selectTab(0, false)
        waitUntil { mainTabs().currentScreen is HomeScreenFragment }
        val home = mainTabs().currentScreen as HomeScreenFragment
        waitUntil { home.childFragmentManager.fragments.any { it is VendorBottomSheet && it.view != null } }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // "I hired one" opens the search of the layer's category.
        home.childFragmentManager.fragments.first { it is VendorBottomSheet }.requireView().findViewById<View>(R.id.already_contracted_card).performClick()
        waitUntil { home.parentFragmentManager.fragments.any { it is VendorSearchDialog && it.view != null } }
        val dialog = home.parentFragmentManager.fragments.filterIsInstance<VendorSearchDialog>().single()
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.et_vendor_search).setText("foto")
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The vendor of the category, then the "not in the list" row.
        waitUntil { list.adapter?.itemCount == 2 }
        list.row(0).performClick()
        view.findViewById<View>(R.id.tv_check_text).performClick()
        view.findViewById<Button>(R.id.add_vendor_button).performClick()

        waitUntil { server.myVendors.isNotEmpty() && !dialog.isAdded }
        assertEquals(mapOf("501" to "1"), server.myVendors)
    }

    /** The system rebuilds the shown search (as after process death): its title, header, contest text and category come back. */
    @Test
    fun theSearchKeepsItsTextsWhenTheSystemRecreatesIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VendorSearchDialog.create(
            VendorSearchCategory(3, "Photographers"), StringResources.vendorSearchTitle, StringResources.vendorSearchBarTitle,
            StringResources.vendorSearchBarDescription, StringResources.vendorSearchByNameTitle, contestText = "Win a shoot"
        ).show(controller.get().supportFragmentManager, "search")
        controller.get().supportFragmentManager.executePendingTransactions()
        controller.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val view = controller.get().supportFragmentManager.fragments.filterIsInstance<VendorSearchDialog>().single().requireView()
        val app = ApplicationProvider.getApplicationContext<TestWellavikApplication>()
        assertEquals(app.getString(R.string.vendorSearchTitle), view.findViewById<TextView>(R.id.title_text).text.toString())
        assertEquals(app.getString(R.string.vendorSearchBarTitle), view.findViewById<TextView>(R.id.header_text).text.toString())
        assertEquals("Win a shoot", view.findViewById<TextView>(R.id.contest_text_view).text.toString())
        assertEquals(app.getString(R.string.vendor_search_find_help, "Photographers"), view.findViewById<TextView>(R.id.help_link).text.toString())
    }
}
