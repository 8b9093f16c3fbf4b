/*
 * Wraps a single FiltersCitiesResponse, which, unlike the other models' fields, is not nullable.
 */
package net.wellavik.data.network.models.vendors

data class FiltersCitiesData(

    val response: FiltersCitiesResponse
)
