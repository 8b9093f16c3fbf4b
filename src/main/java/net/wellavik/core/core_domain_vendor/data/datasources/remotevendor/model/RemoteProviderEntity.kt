/*
 * Holds the Gson models for vendor-related remote payloads: vendor cards, favourites, messages,
 * categories, search suggestions and cities. Vendor accepts each annotated field under either its
 * English key or its alternate key, and nests Images with its Link. MessageGroup and
 * FavouriteGroup wrap lists of Message or Favourite with a section title and a link entity. Every
 * property is nullable except Images.link, so readers must expect absent keys.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Serves only as a namespace: the nested classes hold no reference to an instance of it.
 */
class RemoteProviderEntity {
    /**
     * Gson reads an annotated field from either its value key or its alternate key and writes it
     * under the value key, while the unannotated fields from url onward match only their exact
     * property names.
     */
    class Vendor(
        @SerializedName(value = "companyId", alternate = ["idEmpresa"])
        val companyId: String?,
        @SerializedName(value = "companyName", alternate = ["nombreEmpresa"])
        val companyName: String?,
        @SerializedName(value = "companySummary", alternate = ["resumenEmpresa"])
        val companySummary: String?,
        @SerializedName(value = "mainPhoto", alternate = ["fotoPrincipal"])
        val mainPhoto: String?,
        @SerializedName(value = "logo", alternate = ["logotipo"])
        val logo: String?,
        @SerializedName(value = "outstanding", alternate = ["destacado"])
        val outstanding: String?,
        @SerializedName(value = "discount", alternate = ["descuento"])
        val discount: Int?,
        @SerializedName(value = "numPhotos", alternate = ["numFotos"])
        val numPhotos: Int?,
        @SerializedName(value = "categoryName", alternate = ["nombreCategoria"])
        val categoryName: String?,
        @SerializedName(value = "townName", alternate = ["nombrePoblacion"])
        val townName: String?,
        @SerializedName(value = "provinceName", alternate = ["nombreProvincia"])
        val provinceName: String?,
        @SerializedName(value = "guests", alternate = ["invitados"])
        val guests: String?,
        @SerializedName(value = "price", alternate = ["precio"])
        val price: String?,
        @SerializedName(value = "priceText", alternate = ["precioString"])
        val priceText: String?,
        @SerializedName(value = "disposition", alternate = ["desposicionada"])
        val disposition: Boolean? = false,
        @SerializedName(value = "isFavorite", alternate = ["favorito"])
        val isFavorite: Boolean?,
        @SerializedName(value = "favoriteCategoryId", alternate = ["idCategFavorito"])
        val favoriteCategoryId: Int?,
        val url: String?,
        val buttonUrl: String?,
        val numPromos: Int?,
        val numVideos: Int?,
        val num3DTours: Int?,
        val reviews: RemoteVendorMetadataEntity.Review?,
        val images: Images?,
        val trackingClicks: String?,
        val trackingParams: JsonElement?,
    ) {
        // The image list may arrive as urlList or urls, and both fill the same property.
        class Images(
            @SerializedName(value = "urlList", alternate = ["urls"])
            val urls: List<String>?,
            val link: Link,
        ) {
            /**
             * Holds plain strings for the link's background, title and icon, with no nesting.
             */
            class Link(val background: String?, val title: String?, val icon: String?)
        }
    }

    /**
     * Favourite is the item type that FavouriteGroup lists.
     */
    class Favourite(
        val title: String?,
        val description: String?,
        val url: String?,
        val image: String?,
        val icon: String?,
        val booked: Boolean?,
    )

    /**
     * Message is the item type that MessageGroup lists, and its timestamp is kept as a raw Long.
     */
    class Message(
        val id: Int?,
        val status: String?,
        val url: String?,
        val image: String?,
        val vendor: String?,
        val timestamp: Long?,
        val subject: String?,
        val text: String?,
    )

    /**
     * Forms a tree, because subCategories holds more VendorCategory nodes of the same shape, each
     * with its own optional children.
     */
    class VendorCategory(
        val id: String?,
        val groupId: String?,
        val sectorId: String?,
        val thumb: String?,
        val title: String?,
        val descSector: String?,
        val subCategories: List<VendorCategory>?,
        val highlighted: Boolean?,
    )

    /**
     * Keeps counter as a String, so any numeric use must parse it first.
     */
    class Suggest(
        val id: String?,
        val display: String?,
        val url: String?,
        val groupId: String?,
        val sectorId: String?,
        val type: String?,
        val counter: String?,
    )

    /**
     * Carries a town, region and geozone as separate id and name pairs, plus a home flag and a
     * resultType.
     */
    class City(
        val home: Boolean?,
        val townId: String?,
        val townName: String?,
        val regionId: String?,
        val regionName: String?,
        val geozoneId: String?,
        val geozoneName: String?,
        val resultType: String?,
    )

    /**
     * Joins the pending-messages notice, a button link and the message list under one section
     * title.
     */
    class MessageGroup(
        val sectionTitle: String?,
        val hasPendingMessages: Boolean?,
        val button: RemoteLinkEntity?,
        val pendingMessages: PendingMessages?,
        val items: List<Message>?,
    )

    /**
     * Sets totalItems apart from items, so the count need not match the list length.
     */
    class FavouriteGroup(
        val sectionTitle: String?,
        val totalItems: Int?,
        val button: RemoteLinkEntity?,
        val items: List<Favourite>?,
    )

    /**
     * Holds a title and a plain link string for the pending-messages notice.
     */
    class PendingMessages(
        val title: String?,
        val link: String?,
    )
}
