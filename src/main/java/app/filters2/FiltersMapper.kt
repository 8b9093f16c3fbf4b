/*
 * Turns a FiltersExtendedEntity into a FiltersExpanded by converting each entity group into a
 * FilterGroup2 whose kind and rows depend on the group's type key. buildGroups walks the groups in
 * input order, asks toGroupType for the group kind and buildItems for its rows, then adds a header
 * at the front and a browser entry at the end. browserTitle is the only state shared between
 * calls: mapFiltersWithTitle sets it and then delegates to mapFilters, which reads it when adding
 * the browser entry.
 */
package app.filters2

import app.vendors.search.FilterExtendedEntity
import app.vendors.search.FilterExtendedItemEntity
import app.vendors.search.FiltersExtendedEntity
import generic.TypeHolder
import java.text.DateFormat
import java.util.Date

class FiltersMapper : TypeHolder<FiltersExtendedEntity, FiltersExpanded>() {

    /**
     * Holds the last title passed to mapFiltersWithTitle and is never reset, so a later plain
     * mapFilters call reuses it, or the initial value if no title was ever set.
     */
    private var browserTitle: String = ""

    /**
     * Distance gives LOCATION, availability CALENDAR and city CITIES; the faq, price, capacity,
     * venues and diversity keys give DEFAULT; null or any other key gives NONE.
     */
    private fun toGroupType(type: String?): FilterGroup2.GroupType {
        return when (type) {
            null -> FilterGroup2.GroupType.NONE
            FiltersExpanded.FilterKeys.keyDistance -> FilterGroup2.GroupType.LOCATION
            FiltersExpanded.FilterKeys.keyAvailability -> FilterGroup2.GroupType.CALENDAR
            FiltersExpanded.FilterKeys.keyFaq -> FilterGroup2.GroupType.DEFAULT
            FiltersExpanded.FilterKeys.keyCity -> FilterGroup2.GroupType.CITIES
            FiltersExpanded.FilterKeys.keyPrice -> FilterGroup2.GroupType.DEFAULT
            FiltersExpanded.FilterKeys.keyCapacity -> FilterGroup2.GroupType.DEFAULT
            FiltersExpanded.FilterKeys.keyVenues -> FilterGroup2.GroupType.DEFAULT
            FiltersExpanded.FilterKeys.keyDiversityFilter -> FilterGroup2.GroupType.DEFAULT
            else -> FilterGroup2.GroupType.NONE
        }
    }

    /**
     * Inserts at index 0, so the header precedes every group however many were built.
     */
    private fun addHeaderItem(items: MutableList<FilterGroup2>) {
        items.add(
            0,
            FilterGroup2(
                "",
                FilterGroup2.GroupType.HEADER
            )
        )
    }

    /**
     * Appends after all groups, so the browser entry is always last and carries the current
     * browserTitle.
     */
    private fun addBrowserItem(items: MutableList<FilterGroup2>) {
        items.add(
            FilterGroup2(
                browserTitle,
                FilterGroup2.GroupType.BROWSER
            )
        )
    }

    /**
     * A null or empty source still yields two groups, the header and the browser entry; otherwise
     * the order is header, one group per entity in input order, then browser.
     */
    private fun buildGroups(from: List<FilterExtendedEntity>?): MutableList<FilterGroup2> {
        val items = mutableListOf<FilterGroup2>()
        from?.forEach {
            val type = toGroupType(it.type)
            val group = FilterGroup2(it.title, type, isNew = it.isNew ?: false)
            group.items.addAll(buildItems(group, it.type, it.items))

            // City groups are kept exactly as buildItems produced them; every other group goes
            // through normalizeItems.
            if (type != FilterGroup2.GroupType.CITIES) {
                group.normalizeItems()
            }

            items.add(group)
        }

        addHeaderItem(items)
        addBrowserItem(items)

        return items
    }

    /**
     * Builds one group's rows from its raw type key; an unrecognised or null key returns an empty
     * list, leaving the group with no rows.
     */
    private fun buildItems(group: FilterGroup2, type: String?, from: List<FilterExtendedItemEntity>?): MutableList<FilterItem> {
        val items = mutableListOf<FilterItem>()

        when (type) {
            // Distance groups get a single location search box row, and their source items are
            // ignored.
            FiltersExpanded.FilterKeys.keyDistance -> {
                items.add(
                    FilterItem(
                        group,
                        null,
                        null,
                        FilterItem.ItemType.NONE,
                        FilterItem.DisplayType.LOCATION_SEARCH_BOX,
                        null,
                        false
                    )
                )
            }
            // The calendar row comes first, then one date row per source item.
            FiltersExpanded.FilterKeys.keyAvailability -> {
                items.add(
                    FilterItem(
                        group,
                        null,
                        null,
                        FilterItem.ItemType.NONE,
                        FilterItem.DisplayType.CALENDAR,
                        null,
                        false
                    )
                )

                from?.forEach {
                    // Items with a null value are skipped and produce no date row.
                    if (it.value != null) {
                        // The value is treated as seconds and scaled to the milliseconds Date
                        // expects, e.g. 86400 becomes 86400000, one day after the epoch.
                        val value = it.value!!.toLong() * 1000
                        val date = Date(value)
                        // The second argument is the date formatted in the default locale's date
                        // style and the third is the entity title, unlike the title and value
                        // pairing used for the other types.
                        items.add(
                            FilterItem(
                                group,
                                DateFormat.getDateInstance().format(date),
                                it.title,
                                FilterItem.ItemType.DATE,
                                FilterItem.DisplayType.NONE,
                                date,
                                it.selected
                            )
                        )
                    }
                }
            }
            // Faq, price, capacity and diversity items all become check boxes whose item type
            // comes from toItemType; venues use URL rows instead.
            FiltersExpanded.FilterKeys.keyFaq -> {
                from?.forEach {
                    items.add(
                        FilterItem(
                            group,
                            it.title,
                            it.value,
                            toItemType(it.type),
                            FilterItem.DisplayType.CHECK_BOX,
                            null,
                            it.selected
                        )
                    )
                }
            }
            // A no-results row, visible when the list is empty and with no selected state, is
            // always added first, even when there are no cities.
            FiltersExpanded.FilterKeys.keyCity -> {
                items.add(
                    FilterItem(
                        group,
                        null,
                        null,
                        FilterItem.ItemType.NONE,
                        FilterItem.DisplayType.NO_RESULTS,
                        null,
                        null,
                        FilterItem.VisibilityMode.VISIBLE_WHEN_EMPTY
                    )
                )

                // With no cities the group holds only the no-results row; past this check from is
                // known to be non-null and non-empty.
                if (from.isNullOrEmpty()) {
                    return items
                }

                // Only the first city is marked always visible.
                items.add(
                    FilterItem(
                        group,
                        from[0].title,
                        from[0].value,
                        toItemType(from[0].type),
                        FilterItem.DisplayType.URL,
                        null,
                        from[0].selected,
                        FilterItem.VisibilityMode.ALWAYS_VISIBLE
                    )
                )

                val size = from.size
                // Remaining cities keep the constructor's default visibility; with three cities,
                // indices 1 and 2 are added here.
                if (size > 1) {
                    for (index in 1 until size) {
                        items.add(
                            FilterItem(
                                group,
                                from[index].title,
                                from[index].value,
                                toItemType(from[index].type),
                                FilterItem.DisplayType.URL,
                                null,
                                from[index].selected
                            )
                        )
                    }
                }
            }
            FiltersExpanded.FilterKeys.keyPrice -> {
                from?.forEach {
                    items.add(
                        FilterItem(
                            group,
                            it.title,
                            it.value,
                            toItemType(it.type),
                            FilterItem.DisplayType.CHECK_BOX,
                            null,
                            it.selected
                        )
                    )
                }
            }
            FiltersExpanded.FilterKeys.keyCapacity -> {
                from?.forEach {
                    items.add(
                        FilterItem(
                            group,
                            it.title,
                            it.value,
                            toItemType(it.type),
                            FilterItem.DisplayType.CHECK_BOX,
                            null,
                            it.selected
                        )
                    )
                }
            }
            FiltersExpanded.FilterKeys.keyVenues -> {
                from?.forEach {
                    items.add(
                        FilterItem(
                            group,
                            it.title,
                            it.value,
                            toItemType(it.type),
                            FilterItem.DisplayType.URL,
                            null,
                            it.selected
                        )
                    )
                }
            }
            // Because keyDiversity equals keyDiversityFilter, this branch serves the groups that
            // toGroupType matched as diversity.
            FiltersExpanded.FilterKeys.keyDiversity -> {
                from?.forEach {
                    items.add(
                        FilterItem(
                            group,
                            it.title,
                            it.value,
                            toItemType(it.type),
                            FilterItem.DisplayType.CHECK_BOX,
                            null,
                            it.selected
                        )
                    )
                }
            }
            else -> return arrayListOf()
        }

        return items
    }

    /**
     * Maps a per-item type key to its item kind; unknown or null keys fall back to NONE.
     */
    private fun toItemType(type: String?): FilterItem.ItemType {
        return when (type) {
            null -> FilterItem.ItemType.NONE
            FiltersExpanded.FilterKeys.keyFaqs -> FilterItem.ItemType.FAQS
            FiltersExpanded.FilterKeys.keyPopularPriceRange -> FilterItem.ItemType.PRICE
            FiltersExpanded.FilterKeys.keyCapacityRange -> FilterItem.ItemType.CAPACITY
            FiltersExpanded.FilterKeys.keyDiversityFilter -> FilterItem.ItemType.DIVERSITY
            else -> FilterItem.ItemType.NONE
        }
    }

    /**
     * trackingInfo is passed through unchanged; only the filter groups are rebuilt.
     */
    fun mapFilters(from: FiltersExtendedEntity): FiltersExpanded {
        return FiltersExpanded(
            buildGroups(from.filters),
            from.trackingInfo
        )
    }

    fun mapFiltersWithTitle(from: FiltersExtendedEntity, vendorsFiltersBrowserTitle: String): FiltersExpanded {
        // The title must be stored before mapFilters runs, because addBrowserItem reads it during
        // the build.
        browserTitle = vendorsFiltersBrowserTitle
        return mapFilters(from)
    }
}
