package net.wellavik.vendors

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.VendorFiltersExpandedFragment
import net.wellavik.stubs.server.VendorsHandler.ExtendedFilter
import net.wellavik.stubs.server.VendorsHandler.FilterOption
import net.wellavik.stubs.server.VendorsHandler.Vendor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The expanded filters screen. Its opener, the main screen's full view model, is out of the
 * build: the screen is started with the intent that its own opener (FiltersExpandedActivity's
 * invoke) builds for a vendors query.
 */
@RunWith(RobolectricTestRunner::class)
class ExpandedFiltersScreenTest {

    @After
    fun tearDown() = stopKoin()

    private fun open(query: Map<String, Any?>): FiltersExpandedActivity {
        vendorServer().extendedFilters += listOf(
            ExtendedFilter("faq", "Services", listOf(FilterOption("faqs", "Parking", "parking"), FilterOption("faqs", "Catering", "catering"))),
            ExtendedFilter("price", "Price", listOf(FilterOption("popularPriceRange", "Under 1000", "1")), sectorId = "7"),
        )
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FiltersExpandedActivity(host, query, null, false, null)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(FiltersExpandedActivity::class.java, intent).setup().get()
    }

    private fun FiltersExpandedActivity.groupsList(): RecyclerView =
        findViewById<RecyclerView>(R.id.recycler_view).also { list -> waitUntil { (list.adapter?.itemCount ?: 0) > 0 } }

    @Test
    fun theCategorysFilterGroupsLoadAndAnOptionPickedIsAppliedToTheQuery() {
        val activity = open(mapOf("id_sector" to "3"))
        val list = activity.groupsList()
        // The header, the one group of every category, the search by name.
        assertEquals(3, list.adapter!!.itemCount)

        list.row(1).performClick()
        waitUntil { list.adapter!!.itemCount == 5 }
        val catering = list.row(3)
        assertEquals("Catering", catering.findViewById<android.widget.TextView>(R.id.titleText).text)
        catering.performClick()
        waitUntil { list.row(3).findViewById<CheckBox>(R.id.checkBox).isChecked }
        assertTrue(activity.handleBack())

        activity.findViewById<android.view.View>(R.id.button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("UNCHECKED_CAST")
        val result = shadowOf(activity).resultIntent.getSerializableExtra("result") as HashMap<String, Any?>
        assertEquals(mapOf("id_sector" to "3", "faqs" to "catering"), result)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun optionsTheQueryPicksComeCheckedAndBackDiscardsAChangeBeforeLeaving() {
        val activity = open(mapOf("id_sector" to "7", "faqs" to "parking"))
        val list = activity.groupsList()
        assertEquals(4, list.adapter!!.itemCount)
        list.row(1).performClick()
        waitUntil { list.adapter!!.itemCount == 6 }
        val parking = list.row(2)
        assertTrue(parking.findViewById<CheckBox>(R.id.checkBox).isChecked)

        parking.performClick()
        waitUntil { activity.handleBack() }
        // The first back drops the change: the groups load again as the query gives them.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        waitUntil { !activity.handleBack() }
        val fragment = activity.supportFragmentManager.fragments.single() as VendorFiltersExpandedFragment
        assertEquals(true, fragment.filtersViewModel.groups[1].items.first { it.value == "parking" }.checked)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSearchByNameListsTheCategorysVendorsAndOneTappedOpensItsPage() {
        vendorServer().vendors += listOf(Vendor("1", "Foto Luz", "Madrid", "3"), Vendor("2", "Foto Mar", "Cadiz", "4"))
        val activity = open(mapOf("id_sector" to "3"))
        val list = activity.groupsList()
        list.row(2).performClick()
        val input = activity.findViewById<EditText>(R.id.searchInput)
        waitUntil { (input.parent as View).visibility == View.VISIBLE }

        input.setText("foto")
        val vendors = activity.findViewById<RecyclerView>(R.id.categoryList)
        waitUntil { vendors.adapter?.itemCount == 1 }
        vendors.row(0).performClick()
        assertEquals(FiltersExpandedActivity.EXTRA_NATIVE_DETAIL, shadowOf(activity).resultIntent.action)
        assertEquals("/vendors/1", shadowOf(activity).resultIntent.getStringExtra(FiltersExpandedActivity.EXTRA_DETAIL))
    }

    @Test
    fun aDayPickedOnTheCalendarTicksTheServedDayOrAddsANewOne() {
        vendorServer().extendedFilters += ExtendedFilter("availability", "When", listOf(FilterOption("availability", "20270612", "1812844800")))
        val activity = open(mapOf("id_sector" to "3"))
        val list = activity.groupsList()
        // The availability group is served first; it opens to its calendar (its days have no row).
        list.row(1).performClick()
        waitUntil { list.adapter!!.itemCount == 5 }

        list.row(2).findViewById<MaterialCalendarView>(R.id.calendarView).selectDay(CalendarDay.from(2027, 6, 12))
        list.row(2).findViewById<MaterialCalendarView>(R.id.calendarView).selectDay(CalendarDay.from(2027, 6, 13))
        activity.findViewById<View>(R.id.button).performClick()
        @Suppress("UNCHECKED_CAST")
        val result = shadowOf(activity).resultIntent.getSerializableExtra("result") as HashMap<String, Any?>
        assertEquals("20270612,20270613", result["availability"])
    }
}
