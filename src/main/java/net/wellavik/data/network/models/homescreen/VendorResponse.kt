/*
 * A CardData subtype for vendors; its counts are strings, and items may be null.
 */
package net.wellavik.data.network.models.homescreen

data class VendorResponse(
    val totalVendors: String?,
    val title: String?,
    val button: LinkData?,
    val hiredVendors: String?,
    val items: List<VendorDataItem>?,
    val contest: ContestVendorsData?,
): CardData()
