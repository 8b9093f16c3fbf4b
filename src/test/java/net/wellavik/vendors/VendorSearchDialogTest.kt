package net.wellavik.vendors

import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ids.VendorSearchDialog
import net.wellavik.launcher.R
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VendorSearchDialogTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun foundVendorIsAddedAsHired() {
        val server = vendorServer()
        server.vendors += listOf(
            VendorsHandler.Vendor("501", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("502", "Foto Mar", "Cádiz", "4"),
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        var addedUrl: String? = null
        val dialog = VendorSearchDialog.create(
            VendorSearchCategory(3, "Photographers"),
            R.string.vendor_search_find_help, R.string.vendor_search_find_help,
            R.string.vendor_search_accessibility_loading, R.string.vendor_search_accessibility_resumed,
            isHiredDefault = true,
            addVendorSuccessCallback = { addedUrl = it },
        )
        dialog.show(activity.supportFragmentManager, "vendors")
        activity.supportFragmentManager.executePendingTransactions()

        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.et_vendor_search).setText("foto")
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The vendor of the category, then the "not in the list" row.
        waitUntil { list.adapter?.itemCount == 2 }
        list.row(0).performClick()
        view.findViewById<Button>(R.id.add_vendor_button).performClick()

        waitUntil { addedUrl != null }
        assertEquals("/vendors/501", addedUrl)
        assertEquals(mapOf("501" to "1"), server.myVendors)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }
}
