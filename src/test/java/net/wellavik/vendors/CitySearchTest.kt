package net.wellavik.vendors

import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import citysearch.CitySearchDialogFragment
import net.wellavik.launcher.R
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.stubs.server.VendorsHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CitySearchTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun typedTextFindsTheCountrysCitiesAndReturnsThePickedOne() {
        vendorServer().cities += listOf(
            VendorsHandler.City("10", "Madrid", "28", "Comunidad de Madrid", "1"),
            VendorsHandler.City("11", "Mataró", "08", "Barcelona", "1"),
            VendorsHandler.City("12", "Madrid", "99", "Elsewhere", "2"),
        )
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        var picked: City? = null
        val dialog = CitySearchDialogFragment.newInstance("1", { picked = it })
        dialog.show(activity.supportFragmentManager, "city")
        activity.supportFragmentManager.executePendingTransactions()

        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.input).setText("mad")
        val list = view.findViewById<RecyclerView>(R.id.list)
        waitUntil { list.adapter?.itemCount == 1 }
        list.row(0).performClick()

        assertEquals("10", picked?.id)
        assertEquals("Comunidad de Madrid", picked?.regionDesc)
    }
}
