/*
 * Converts an extended filters network response into domain entities. Each filter group is copied
 * field by field, its items are mapped through mapItems, and tracking info is converted with
 * Converter.convert.
 */
package app.vendors.search

import com.bravatec.android.lib.base.interfaces.Converter
import generic.TypeHolder
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.data.network.models.vendors.FilterExtendedItemData
import net.wellavik.data.network.models.vendors.FiltersExtendedData

class FiltersExtendedMapper :
    TypeHolder<FiltersExtendedData, FiltersExtendedEntity>(),
    Converter {

    /**
     * Maps each item one to one; a null list stays null instead of becoming empty.
     */
    fun List<FilterExtendedItemData>?.mapItems() =
        this?.map { item ->
            FilterExtendedItemEntity(
                item.type,
                item.title,
                item.value,
                item.selected
            )
        }

    fun toEntity(from: FiltersExtendedData) =
        FiltersExtendedEntity(
            from.response.results?.filters?.map { filter ->
                FilterExtendedEntity(
                    filter.type,
                    filter.title,
                    filter.isNew,
                    filter.items.mapItems()
                )
            } ?: emptyList(),
            from.response.trackingInfo?.convert(NativeDataTracking::class)
        )
}
