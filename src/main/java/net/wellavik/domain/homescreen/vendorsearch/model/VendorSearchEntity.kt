/*
 * Pairs a nullable list of search items with a nullable add-vendor link string.
 */
package net.wellavik.domain.homescreen.vendorsearch.model

data class VendorSearchEntity(
    val items: List<VendorSearchItemEntity>?,
    val addVendorLink: String?,
)
