/*
 * Wraps a non-null extended filters response, the outer layer of that payload.
 */
package net.wellavik.data.network.models.vendors

data class FiltersExtendedData(val response: FiltersExtendedResponse)
