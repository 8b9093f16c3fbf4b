/*
 * Holds a nullable list of city filter entries, with tracking info kept as raw JSON.
 */
package net.wellavik.data.network.models.vendors

import com.google.gson.JsonElement

data class FiltersCitiesResponse(val results: List<FilterCitiesData>?, val trackingInfo: JsonElement?)
