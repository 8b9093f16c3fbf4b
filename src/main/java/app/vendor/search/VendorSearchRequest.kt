/*
 * Holds an optional page, url and geo preferences id for a vendor search.
 */
package app.vendor.search

class VendorSearchRequest(
    val page: Int?,
    val url: String?,
    val geoPreferencesId: String?,
)
