/*
 * City filter results, plus the raw tracking JSON, which is kept unparsed.
 */
package app.vendors.search

import com.google.gson.JsonElement

data class FiltersCitiesEntity(
    val filters: List<FilterCitiesEntity>?,
    val trackingInfo: JsonElement?
)
