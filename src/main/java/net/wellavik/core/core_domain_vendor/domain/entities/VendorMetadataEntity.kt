/*
 * Bundles integer counters, a City location, a vendor list, a SuggestVendorEntity, Spotlight and
 * Banner sections and tracking data into one object, with the nested types declared inside it.
 * Every top-level field is nullable, and isBroadSearch is an Int rather than a Boolean;
 * trackingInfo alone is a var, so its untyped JsonElement can be replaced after construction.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.JsonElement

class VendorMetadataEntity (
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: City?,
    val isBroadSearch: Int?,
    val items: List<ProviderEntity.Vendor>?,
    val suggest: SuggestVendorEntity?,
    val spotlight: Spotlight?,
    val trackImpressions: List<String>?,
    val sectorId: String?,
    val groupId: String?,
    val banner: Banner?,
    var trackingInfo: JsonElement?
) {

    /**
     * clickable is the only City field with a default, true, so constructor calls may omit it.
     */
    class City (
        val home: Boolean?,
        val townId: String?,
        val townName: String?,
        val regionId: String?,
        val regionName: String?,
        val geozoneId: String?,
        val geozoneName: String?,
        val geoPreferencesId: String?,
        val resultType: String?,
        val nearToMe: Boolean?,
        val removeFilters: Boolean?,
        val clickable: Boolean = true
    )

    class Spotlight (
        val items: List<SpotlightItem>?
    )

    class SpotlightItem (
        val companyId: String?,
        val companyName: String?,
        val mainPhoto: String?,
        val url: String?,
        val buttonUrl: String?,
        val reviews: Review?,
        val trackingParams: JsonElement?
    )

    /**
     * reviewsRatio is an Int while numReviews is a String, so counts need parsing before
     * arithmetic.
     */
    class Review (
        val showStarsInResultsList: Boolean?,
        val reviewsVisibleForVendor: Boolean?,
        val reviewsRatio: Int?,
        val numReviews: String?,
    )

    class Availability (
        val icon: String?,
        val label: String?,
        val availableDates: List<Int>?,
        val numAvailableDates: Int?
    )

    /**
     * Banner and Link fields are non-null, unlike the other nested types.
     */
    class Banner (
        val icon: String,
        val link: Link,
        val title: String,
    )

    class Link (
        val title: String,
        val url: String
    )
}
