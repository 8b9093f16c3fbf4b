/*
 * Pairs nullable extended filter results with tracking info held as raw JSON.
 */
package net.wellavik.data.network.models.vendors

import com.google.gson.JsonElement

data class FiltersExtendedResponse(val results: FiltersExtendedResults?, val trackingInfo: JsonElement?)
