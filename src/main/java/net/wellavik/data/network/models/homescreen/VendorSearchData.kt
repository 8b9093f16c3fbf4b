/*
 * A DefaultResponse subtype wrapping VendorSearchResponse results, which may be null.
 */
package net.wellavik.data.network.models.homescreen

import net.wellavik.data.network.response.DefaultResponse

data class VendorSearchData(
    val results: VendorSearchResponse?
): DefaultResponse()
