package net.wellavik.data.network.models.vendors

import `in`.FieldAlias

/**
 * Only isFavorite and favoriteCategoryId lack defaults, so every direct construction must pass
 * them, even as null. Elsewhere, disposition defaults to false and clickable to true rather than
 * null. favoriteCategoryId is the one val.
 */
data class ProvidersVendor(
        @field:FieldAlias("idEmpresa")
        var companyId: String? = null,

        @field:FieldAlias("nombreEmpresa")
        var companyName: String? = null,

        @field:FieldAlias("resumenEmpresa")
        var companySummary: String? = null,

        var url: String? = null,
        var buttonUrl: String? = null,

        @field:FieldAlias("fotoPrincipal")
        var mainPhoto: String? = null,

        @field:FieldAlias("logotipo")
        var logo: String? = null,

        @field:FieldAlias("destacado")
        var outstanding: String? = null,

        @field:FieldAlias("descuento")
        var discount: Int? = null,
        var numPromos: Int? = null,

        @field:FieldAlias("numFotos")
        var numPhotos: Int? = null,
        var numVideos: Int? = null,
        var num3DTours: Int? = null,

        @field:FieldAlias("nombreCategoria")
        var categoryName: String? = null,

        @field:FieldAlias("nombrePoblacion")
        var townName: String? = null,

        @field:FieldAlias("nombreProvincia")
        var provinceName: String? = null,

        @field:FieldAlias("invitados")
        var guests: String? = null,

        @field:FieldAlias("precio")
        var price: String? = null,

        @field:FieldAlias("precioString")
        var priceString: String? = null,

        @field:FieldAlias("desposicionada")
        var disposition: Boolean? = false,

        @field:FieldAlias("favorito")
        var isFavorite: Boolean?,

        @field:FieldAlias("idCategFavorito")
        val favoriteCategoryId: Int?,

        var trackingParams: ProvidersTrackingParams? = null,
        var reviews: ProvidersWelroVik? = null,
        var trackingClicks: String? = null,
        var clickable: Boolean? = true,
        var pinLocationText: String? = null,
        var pinLocationIcon: String? = null,
        var suggestButton: ProvidersSuggestButton? = null,
        var suggestNearTitle: String? = null,
        var suggestNearItem: ProvidersSuggestNearItem? = null,
        var availability: ProvidersVendorAvailability? = null
) {
    // numDatesAvailables is stored apart from availableDates and is never computed from the list's
    // size here, so the two can disagree. None of the four parameters has a default.
    data class ProvidersVendorAvailability(
            var icon: String?,
            var label: String?,
            var numDatesAvailables: Int?,
            var availableDates: List<Int>?
    )
}
