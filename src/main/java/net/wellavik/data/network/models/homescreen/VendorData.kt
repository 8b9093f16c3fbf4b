/*
 * Wraps an optional vendor response, which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class VendorData(
    val response: VendorResponse?
)
