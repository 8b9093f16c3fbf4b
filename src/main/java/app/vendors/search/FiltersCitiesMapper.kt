/*
 * Converts a city filter network response into domain entities by copying each result's fields one
 * to one, while the tracking JSON passes through unchanged.
 */
package app.vendors.search

import generic.TypeHolder
import net.wellavik.data.network.models.vendors.FiltersCitiesData

class FiltersCitiesMapper :
    TypeHolder<FiltersCitiesData, FiltersCitiesEntity>() {
    fun toEntity(from: FiltersCitiesData): FiltersCitiesEntity =
        FiltersCitiesEntity(
            from.response.results?.map { filterCities ->
                FilterCitiesEntity(
                    filterCities.townId,
                    filterCities.townName,
                    filterCities.regionId,
                    filterCities.regionName,
                    filterCities.geozoneId,
                    filterCities.geozoneName,
                    filterCities.resultType
                )
            } ?: emptyList(),
            from.response.trackingInfo
        )
}
