/*
 * Holds the models that provider screens read from JSON. Gson fills them by field name, with
 * @SerializedName where keys differ. Most list groups pair their items with tracking data: some
 * keep it as raw JSON, while Filters and CityGroup keep it typed. Vendor keeps its tracking
 * parameters as raw JSON and turns them into TrackingParams and Click only when trackingParams is
 * read. The var fields can be changed after parsing.
 */
package net.wellavik.launcher.presentation.screens.providers.commons.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import com.google.gson.annotations.SerializedName
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata

/**
 * Provider has no state of its own and only groups the nested models.
 */
@Keep
class Provider : Converter {

    @Keep
    class VendorCategoryGroup(
        val items: List<VendorCategory>,
        val trackingInfo: JsonElement?
    )

    /**
     * Categories nest through subCategories, to any depth the data has; null and an empty list
     * both mean no children.
     */
    @Keep
    class VendorCategory(
        val id: String?,
        val groupId: String?,
        val sectorId: String?,
        val thumb: String?,
        val title: String?,
        val descSector: String?,
        val subCategories: List<VendorCategory>?,
        val highlighted: Boolean?
    )

    @Keep
    class Filters(
        val item: List<FilterGroup>,
        val trackingInfo: NativeDataTracking?
    )

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson then
     * starts from the defaults, so clickable stays true and disposition stays false when their
     * keys are missing. isVendorSnippetExpanded is not nullable and starts false.
     */
    @Keep
    class Vendor(
        val companyId: String? = null,
        var companyName: String? = null,
        val companySummary: String? = null,
        val mainPhoto: String? = null,
        val logo: String? = null,
        val outstanding: String? = null,
        val discount: Int? = null,
        val numPhotos: Int? = null,
        val categoryName: String? = null,
        val townName: String? = null,
        val provinceName: String? = null,
        val guests: String? = null,
        val price: String? = null,
        val priceText: String? = null,
        val disposition: Boolean? = false,
        val url: String? = null,
        val buttonUrl: String? = null,
        val numPromos: Int? = null,
        val numVideos: Int? = null,
        val num3DTours: Int? = null,
        var isFavorite: Boolean? = null,
        val favoriteCategoryId: Int? = null,
        val reviews: DirectoryVendorMetadata.Review? = null,
        val images: Images? = null,
        val trackingClicks: String? = null,
        @SerializedName("trackingParams")
        val trackingParameters: JsonElement? = null,
        var clickable: Boolean? = true,
        var pinLocationText: String? = null,
        var pinLocationIcon : String? = null,
        var suggestButton: DirectoryLink? = null,
        var suggestNearTitle: String? = null,
        var suggestNearItem: Item? = null,
        var availability : Availability? = null,
        var isVendorSnippetExpanded : Boolean = false,
    ) : Converter {

        /**
         * availableDates and numAvailableDates are separate fields, and nothing here keeps the
         * count equal to the list size.
         */
        @Keep
        class Availability(
            var icon: String?,
            var label : String?,
            var numAvailableDates: Int?,
            var availableDates: List<Int>?
        )

        @Keep
        class Images(
            val urlList: List<String>?,
            val link: Link?
        ) {
            @Keep
            class Link(
                val background: String?,
                val title: String?,
                val icon: String?
            )
        }

        @Keep
        class Review(
            val showStarsInResultsList: Boolean?,
            val reviewsVisibleForVendor: Boolean?,
            val reviewsRatio: Int?,
            val numReviews: String?
        )

        /**
         * Converted again through jsonTo on every read, with no caching; it is null when
         * trackingParameters is null. Callers that read it often get a new conversion each time.
         */
        val trackingParams: TrackingParams?
            get() = trackingParameters?.let {
                it.jsonTo(
                    TrackingParams::class
                )
            }

        @Keep
        class Item(
            var title: String? = null,
            var counter: String? = null,
            var url: String? = null
        ) {
            /**
             * Both fields must be non-empty: title "Gyms" with url "" gives false, and title
             * "Gyms" with url "/g" gives true.
             */
            val isValid: Boolean
                get() = !title.isNullOrEmpty() && !url.isNullOrEmpty()
        }
    }

    /**
     * Built from Vendor.trackingParameters; click is null when the JSON has no matching key.
     */
    @Keep
    class TrackingParams(
        val click: Click?
    )

    /**
     * Maps hyphenated data-attribute keys such as "data-id-empresa" onto Kotlin names. All fields
     * have defaults, so absent keys stay null. originId is a var and can be set after parsing.
     */
    @Keep
    class Click(
        @SerializedName("data-id-empresa")
        val companyId: String? = null,
        @SerializedName("data-id-escaparate")
        val storeFrontId: String? = null,
        @SerializedName("data-origin-zone")
        var originId: String? = null,
        @SerializedName("data-track-c")
        val category: String? = null,
        @SerializedName("data-track-a")
        val action: String? = null,
        @SerializedName("data-track-l")
        val label: String? = null,
        @SerializedName("data-track-v")
        val value: Int? = null,
        @SerializedName("data-track-ni")
        val nonInteractor: Int? = null,
        @SerializedName("data-track-cds")
        val customDimensions: String? = null
    )

    @Keep
    class VendorGroup(
        val items: List<Vendor>,
        val trackingInfo: JsonElement?
    )

    @Keep
    class CityGroup(
        val items: List<City>,
        val trackingInfo: NativeDataTracking?
    )

    /**
     * clickable is a non-null Boolean that defaults to true. home, nearToMe and removeFilters are
     * nullable vars, so null means the key was absent or not set.
     */
    @Keep
    class City(
        var home: Boolean? = null,
        val townId: String? = null,
        var townName: String? = null,
        val regionId: String? = null,
        val regionName: String? = null,
        val geozoneId: String? = null,
        val geozoneName: String? = null,
        val resultType: String? = null,
        var clickable: Boolean = true,
        val geoPreferencesId: String? = null,
        var nearToMe: Boolean? = null,
        var removeFilters: Boolean? = null
    )

    @Keep
    class SuggestGroup(
        val items: List<Suggest>,
        val trackingInfo: JsonElement?
    )

    @Keep
    class Suggest(
        val id: String?,
        val display: String?,
        val url: String?,
        val groupId: String?,
        val sectorId: String?,
        val type: String?,
        val counter: String?
    ) {

        // Suggest.type stays a raw String, so values outside these three still parse. Comparisons
        // must use value, for example "vendor", not the constant name.
        @Keep
        enum class Type(val value: String) {
            SECTOR("sector"),

            GROUP("group"),

            VENDOR("vendor")
        }
    }
}
