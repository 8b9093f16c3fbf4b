/*
 * Describes a page of vendor results and its metadata as Gson reads it: paging counts, the
 * resolved location, vendor items, an optional suggestion block, spotlighted companies, a banner
 * and tracking strings. The nested types mirror the response's nested objects. Most fields are
 * nullable, so callers must handle absent values, while Banner, Link and City.clickable are
 * declared non-null.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonElement

import com.google.gson.annotations.SerializedName

class RemoteVendorMetadataEntity(
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: City?,
    val isBroadSearch: Int?,
    val items: List<RemoteProviderEntity.Vendor>?,
    val suggest: RemoteSuggestVendorEntity?,
    val spotlight: Spotlight?,
    val trackImpressions: List<String>?,
    val sectorId: String?,
    val groupId: String?,
    val banner: Banner?,
) {
    class City(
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
        val clickable: Boolean = true,
    )

    class Banner(
        val icon: String,
        val link: Link,
        val title: String,
    )

    class Link(
        val title: String,
        val url: String,
    )

    class Spotlight(
        val items: List<SpotlightItem>?,
    )

    /**
     * Each annotated field takes its value from either the primary key or the listed alternate
     * key, and trackingParams stays a raw JsonElement, so its shape is not fixed here.
     */
    class SpotlightItem(
        @SerializedName(
            value = "companyId",
            alternate = ["idEmpresa"],
        )
        val companyId: String?,

        @SerializedName(
            value = "companyName",
            alternate = ["nombreEmpresa"],
        )
        val companyName: String?,

        @SerializedName(
            value = "mainPhoto",
            alternate = ["fotoPrincipal"],
        )
        val mainPhoto: String?,

        val url: String?,
        val buttonUrl: String?,
        val reviews: Review?,
        val trackingParams: JsonElement?,
    )

    /**
     * numAvailableDates is read from either of two keys and is stored apart from the size of
     * availableDates.
     */
    class Availability(
        val icon: String?,
        val label: String?,
        val availableDates: List<Int>?,

        @SerializedName(
            value = "numAvailableDates",
            alternate = ["numDatesAvailables"],
        )
        val numAvailableDates: Int?,
    )

    /**
     * numReviews is held as a String while reviewsRatio is an Int.
     */
    class Review(
        val showStarsInResultsList: Boolean?,
        val reviewsVisibleForVendor: Boolean?,
        val reviewsRatio: Int?,
        val numReviews: String?,
    )
}
