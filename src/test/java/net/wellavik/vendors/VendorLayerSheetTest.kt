package net.wellavik.vendors

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.vendor.VendorBottomSheet
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.Found
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.Options
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.Search
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorInfo
import net.wellavik.launcher.presentation.homescreen.model.vendorLayer.VendorLayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VendorLayerSheetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun searchOpensTheLayersUrlAndFoundReturnsItsVendor() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        val vendor = VendorInfo(7, null, "Photographers", "/vendors/photo", null)
        val layer = VendorLayer("Did you find a photographer?",
            Options(Search("Keep searching", "/vendors/photo/search", null), Found("I hired one", vendor, null)), null, null)
        val opened = mutableListOf<Any>()

        fun show(): View {
            val sheet = VendorBottomSheet.create(layer, { opened += it }, { opened += it }, null)
            sheet.show(activity.supportFragmentManager, "sheet")
            activity.supportFragmentManager.executePendingTransactions()
            return sheet.requireView()
        }
        val view = show()
        assertEquals("Keep searching", view.findViewById<TextView>(R.id.search_title_text_view).text)
        view.findViewById<View>(R.id.search_more_card).performClick()
        show().findViewById<View>(R.id.already_contracted_card).performClick()

        assertEquals(listOf<Any>("/vendors/photo/search", vendor), opened)
    }
}
