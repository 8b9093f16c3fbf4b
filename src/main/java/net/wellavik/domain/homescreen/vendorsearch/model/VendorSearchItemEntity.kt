/*
 * Describes one search item, whose listedVendor stays true unless a caller passes false or null.
 */
package net.wellavik.domain.homescreen.vendorsearch.model

data class VendorSearchItemEntity(
    val id: String?,
    val name: String?,
    val town: String?,
    val listedVendor: Boolean? = true,
)
