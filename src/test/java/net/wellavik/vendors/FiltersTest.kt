package net.wellavik.vendors

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FiltersTest {

    @After
    fun tearDown() = stopKoin()

    private fun start(): FiltersActivity {
        val server = vendorServer()
        server.sectors += listOf(
            VendorsHandler.Sector("3", "Photographers", "1", "Photo and video"),
            VendorsHandler.Sector("4", "Videographers", "1", "Photo and video"),
        )
        server.vendors += listOf(
            VendorsHandler.Vendor("1", "Foto Luz", "Madrid", "3"),
            VendorsHandler.Vendor("2", "Foto Mar", "Cádiz", "3"),
            VendorsHandler.Vendor("3", "Film Sol", "Vigo", "4"),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), FiltersActivity::class.java)
            .putExtra("groupId", "1").putExtra("sectorId", "3").putExtra("close_detail", true)
        return Robolectric.buildActivity(FiltersActivity::class.java, intent).setup().get()
    }

    @Test
    fun theOpenGroupShowsItsCategoriesWithTheirCountsAndAPickIsReturned() {
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.activity_filter_rv_filters)
        // The first (empty) row, the open group and its two categories.
        waitUntil { list.adapter?.itemCount == 4 }
        val videographers = list.row(3)
        assertEquals("Videographers", videographers.findViewById<android.widget.TextView>(R.id.filterTitle).text)
        assertEquals("1", videographers.findViewById<android.widget.TextView>(R.id.filterCount).text)
        assertTrue(list.row(2).findViewById<android.view.View>(R.id.filterCheck).isSelected)

        videographers.performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("native_filter", result.action)
        assertEquals("4", result.getStringExtra("sectorId"))
        assertEquals("Videographers", result.getStringExtra("title"))
        assertTrue(result.getBooleanExtra("close_detail", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theVendorSearchFindsTheSectorsVendorsByNameAndReturnsThePickedOnesPage() {
        val activity = start()
        activity.findViewById<TabLayout>(R.id.activity_filter_tabs).getTabAt(1)!!.select()
        activity.findViewById<EditText>(R.id.activity_filter_et_vendor_search).setText("foto")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val vendors = activity.findViewById<RecyclerView>(R.id.activity_filter_rv_vendors)
        waitUntil { vendors.adapter?.itemCount == 2 }

        vendors.row(1).performClick()
        assertEquals("native_detail", shadowOf(activity).resultIntent.action)
        assertEquals("/vendors/2", shadowOf(activity).resultIntent.getStringExtra("detail"))
    }
}
