/*
 * Collects the vendor-domain value types as nested classes of ProviderEntity, which has no state
 * of its own and only acts as a namespace. Kotlin nested classes are static, so each one is built
 * without a ProviderEntity instance. Every *Group class, and Filters, pairs its items with a Gson
 * JsonElement trackingInfo held as an untyped JSON tree. Almost all fields are nullable, so
 * callers must handle missing values. None of these are data classes, so instances compare by
 * identity.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.JsonElement

class ProviderEntity {

    /**
     * clickable is the only non-null field, and it defaults to true, so a caller that omits it
     * gets a clickable city.
     */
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
        val clickable : Boolean = true
    )

    class CityGroup(
        val items: List<City>,
        val trackingInfo: JsonElement?
    )

    class Favourite(
        val title: String?,
        val description: String?,
        val url: String?,
        val image: String?,
        val icon: String?,
        val booked: Boolean?
    )

    /**
     * trackingInfo is a var here, so it can be replaced after construction, and unlike CityGroup
     * the items list may be null.
     */
    class FavouriteGroup(
        val sectionTitle: String?,
        val totalItems: Int?,
        val button: LinkEntity?,
        val items: List<Favourite>?,
        var trackingInfo: JsonElement?
    )

    class Filters(
        val item: List<FilterGroupEntity>,
        val trackingInfo: JsonElement?
    )

    class Message(
        val id: Int?,
        val status: String?,
        val url: String?,
        val image: String?,
        val vendor: String?,
        val timestamp: Long?,
        val subject: String?,
        val text: String?
    )

    /**
     * As in FavouriteGroup, trackingInfo can be reassigned and items may be null; pendingMessages
     * is a separate nested holder.
     */
    class MessageGroup(
        val sectionTitle: String?,
        val hasPendingMessages: Boolean?,
        val button: LinkEntity?,
        val pendingMessages: PendingMessages?,
        val items: List<Message>?,
        var trackingInfo: JsonElement?
    )

    class PendingMessages(
        val title: String?,
        val link: String?
    )

    class Suggest(
        val id: String?,
        val display: String?,
        val url: String?,
        val groupId: String?,
        val sectorId: String?,
        val type: String?,
        val counter: String?
    )

    class SuggestGroup(
        val items: List<Suggest>,
        val trackingInfo: JsonElement?
    )

    /**
     * disposition defaults to false but stays nullable, so an explicit null still passes; every
     * other field must be given at construction.
     */
    class Vendor(
        val companyId: String?,
        val companyName: String?,
        val companySummary: String?,
        val mainPhoto: String?,
        val logo: String?,
        val outstanding: String?,
        val discount: Int?,
        val numPhotos: Int?,
        val categoryName: String?,
        val townName: String?,
        val provinceName: String?,
        val guests: String?,
        val price: String?,
        val priceText: String?,
        val disposition: Boolean? = false,
        val isFavorite: Boolean?,
        val favoriteCategoryId: String?,
        val url: String?,
        val buttonUrl: String?,
        val numPromos: Int?,
        val numVideos: Int?,
        val num3DTours: Int?,
        val reviews: VendorMetadataEntity.Review?,
        val images: Images?,
        val trackingClicks:String?,
        val trackingParams: JsonElement?
    ) {
        // link is non-null, so an Images cannot be built without a Link even when urlList is null.
        class Images(
            val urlList: List<String>?,
            val link: Link
        ) {
            class Link(
                val background: String?,
                val title: String?,
                val icon: String?
            )
        }
    }

    /**
     * subCategories nests VendorCategory inside itself, forming a tree whose leaves carry null or
     * empty lists.
     */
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

    class VendorCategoryGroup(
        val items: List<VendorCategory>,
        val trackingInfo: JsonElement?
    )

    class VendorGroup(
        val items: List<Vendor>,
        val trackingInfo: JsonElement?
    )
}
