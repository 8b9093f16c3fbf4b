/*
 * Wraps a searched-vendor card response, and that response may be null.
 */
package net.wellavik.data.network.models.homescreen

data class SearchedVendorData(
    val response: SearchedVendorResponse?
)
