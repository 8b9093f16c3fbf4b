/*
 * Holds one vendor entry read from JSON by Gson, with flat company, location, price and media
 * fields plus nested tracking, review, suggestion and availability objects. The @field target puts
 * each SerializedName on the backing field, which is what Gson reads, so Spanish JSON keys map
 * onto English property names. Properties without the annotation match JSON keys by their own
 * names.
 */
package net.wellavik.data.network.models.vendors

import com.google.gson.annotations.SerializedName

/**
 * isFavorite and favoriteCategoryId have no defaults, so Kotlin generates no no-arg constructor.
 * Defaults such as clickable = true and disposition = false therefore apply when the object is
 * built in Kotlin code, but Gson's reflective construction skips them unless an instance creator
 * is registered. favoriteCategoryId is a val, so it is fixed once set.
 */
data class ProvidersVendor(
        @field:SerializedName("idEmpresa")
        var companyId: String? = null,

        @field:SerializedName("nombreEmpresa")
        var companyName: String? = null,

        @field:SerializedName("resumenEmpresa")
        var companySummary: String? = null,

        var url: String? = null,
        var buttonUrl: String? = null,

        @field:SerializedName("fotoPrincipal")
        var mainPhoto: String? = null,

        @field:SerializedName("logotipo")
        var logo: String? = null,

        @field:SerializedName("destacado")
        var outstanding: String? = null,

        @field:SerializedName("descuento")
        var discount: Int? = null,
        var numPromos: Int? = null,

        @field:SerializedName("numFotos")
        var numPhotos: Int? = null,
        var numVideos: Int? = null,
        var num3DTours: Int? = null,

        @field:SerializedName("nombreCategoria")
        var categoryName: String? = null,

        @field:SerializedName("nombrePoblacion")
        var townName: String? = null,

        @field:SerializedName("nombreProvincia")
        var provinceName: String? = null,

        @field:SerializedName("invitados")
        var guests: String? = null,

        @field:SerializedName("precio")
        var price: String? = null,

        @field:SerializedName("precioString")
        var priceString: String? = null,

        @field:SerializedName("desposicionada")
        var disposition: Boolean? = false,

        @field:SerializedName("favorito")
        var isFavorite: Boolean?,

        @field:SerializedName("idCategFavorito")
        val favoriteCategoryId: Int?,

        var trackingParams: ProvidersTrackingParams? = null,
        var reviews: ProvidersReviews? = null,
        var trackingClicks: String? = null,
        var clickable: Boolean? = true,
        var pinLocationText: String? = null,
        var pinLocationIcon: String? = null,
        var suggestButton: ProvidersSuggestButton? = null,
        var suggestNearTitle: String? = null,
        var suggestNearItem: ProvidersSuggestNearItem? = null,
        var availability: ProvidersVendorAvailability? = null
) {
    // Every field is nullable with no default, and nothing in the class ties numDatesAvailables to
    // the size of availableDates.
    data class ProvidersVendorAvailability(
            var icon: String?,
            var label: String?,
            var numDatesAvailables: Int?,
            var availableDates: List<Int>?
    )
}
