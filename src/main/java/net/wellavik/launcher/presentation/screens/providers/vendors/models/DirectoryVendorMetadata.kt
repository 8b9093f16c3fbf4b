/*
 * Describes one page of vendor directory results: paging counts, the searched location, vendor
 * items, and optional suggestion, spotlight and banner blocks, plus tracking data. The location
 * getters read through to location. pageTitle converts trackingInfo into NativeDataTracking with
 * jsonTo from Converter. The nested classes give the shape of the suggestion, nearby, spotlight,
 * review and banner sections.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.models

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

@Keep
class DirectoryVendorMetadata(
    val totalItems: Int?,
    val itemsPerPage: Int?,
    val numPage: Int?,
    val location: Provider.City?,
    val isBroadSearch: Int?,
    val items: List<Provider.Vendor>?,
    val suggest: SuggestVendor?,
    val spotlight: Spotlight?,
    val trackImpressions: List<String>?,
    val sectorId: String?,
    val groupId: String?,
    val banner: Banner?,
    var trackingInfo: JsonElement?
) : Converter {
    /**
     * Converts trackingInfo again on every read and is null when trackingInfo is null or the
     * conversion gives null.
     */
    val pageTitle: String?
        get() = trackingInfo?.jsonTo(NativeDataTracking::class)?.title
    /**
     * Like the three getters below, this is null whenever location is null.
     */
    val townName: String?
        get() = location?.townName
    val regionName: String?
        get() = location?.regionName
    val geozoneName: String?
        get() = location?.geozoneName
    val geoPreferencesId: String?
        get() = location?.geoPreferencesId

    @Keep
    class SuggestVendor(
        val title: String?,
        val icon: String?,
        val button: DirectoryLink?,
        val items: List<Provider.Vendor>?,
        val near: Near?
    )

    @Keep
    class Near(
        val title: String?,
        val items: List<NearItem>?
    )

    @Keep
    class NearItem(
        val title: String?,
        val counter: String?,
        val url: String?
    )

    @Keep
    class Spotlight(
        val items: List<SpotlightItem>?
    )

    /**
     * reviews is typed as Provider.Vendor.Review, not as the Review class declared in this file.
     */
    @Keep
    class SpotlightItem(
        val companyId: String?,
        val companyName: String?,
        val mainPhoto: String?,
        val url: String?,
        val buttonUrl: String?,
        val reviews: Provider.Vendor.Review?,
        val trackingParams: JsonElement?
    )

    @Keep
    class Review(
        val showStarsInResultsList: Boolean?,
        val reviewsVisibleForVendor: Boolean?,
        val reviewsRatio: Int?,
        val numReviews: String?
    )

    /**
     * Unlike the other nested models, Banner's fields are non-nullable, and its link refers to the
     * nested Link class with a title and url.
     */
    @Keep
    class Banner(
        val icon: String,
        val link: Link,
        val title: String
    )

    @Keep
    class Link(
        val title: String,
        val url: String
    )
}
