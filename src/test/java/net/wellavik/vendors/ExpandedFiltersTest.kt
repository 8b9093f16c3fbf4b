package net.wellavik.vendors

import app.filters2.FilterGroup2.GroupType
import app.filters2.FilterItem
import app.filters2.FiltersMapper
import app.vendors.search.FilterExtendedEntity
import app.vendors.search.FilterExtendedItemEntity
import app.vendors.search.FiltersExtendedEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpandedFiltersTest {

    @After
    fun tearDown() = stopKoin()

    private val served = FiltersExtendedEntity(
        listOf(
            FilterExtendedEntity("availability", "When", true, listOf(FilterExtendedItemEntity(null, "20270612", "1812844800", true))),
            FilterExtendedEntity("city", "Where", null, listOf(
                FilterExtendedItemEntity(null, "All", "all", false),
                FilterExtendedItemEntity(null, "Madrid", "28", true),
            )),
            FilterExtendedEntity("price", "Price", null, listOf(FilterExtendedItemEntity("popularPriceRange", "Under 1000", "1", false))),
            FilterExtendedEntity("unknown", "Other", null, listOf(FilterExtendedItemEntity(null, "x", "x", false))),
        ),
        null
    )

    @Test
    fun servedFiltersBecomeGroupsBetweenHeaderAndBrowserRow() {
        val groups = FiltersMapper().mapFiltersWithTitle(served, "Search by name").filters!!

        assertEquals(
            listOf(GroupType.HEADER, GroupType.CALENDAR, GroupType.CITIES, GroupType.DEFAULT, GroupType.NONE, GroupType.BROWSER),
            groups.map { it.type }
        )
        assertEquals("Search by name", groups.last().title)
        assertEquals(true, groups[1].isCardVisible)
        assertEquals(FilterItem.ItemType.PRICE, groups[3].items.single().itemType)
        // An unknown group type keeps the group but none of its items.
        assertEquals(0, groups[4].items.size)
    }

    @Test
    fun availabilityDaysHideUnderTheCalendarWhileCitiesStayAsServed() {
        val groups = FiltersMapper().mapFilters(served).filters!!

        val calendar = groups[1].items
        assertEquals(FilterItem.DisplayType.CALENDAR, calendar[0].viewType)
        assertEquals(java.util.Date(1812844800L * 1000), calendar[1].data)
        assertEquals(FilterItem.VisibilityMode.INVISIBLE, calendar[1].visibility)

        val cities = groups[2].items
        assertEquals(
            listOf(FilterItem.VisibilityMode.VISIBLE_WHEN_EMPTY, FilterItem.VisibilityMode.ALWAYS_VISIBLE, FilterItem.VisibilityMode.VISIBLE),
            cities.map { it.visibility }
        )
        assertEquals(listOf(null, "all", "28"), cities.map { it.value })
    }
}
