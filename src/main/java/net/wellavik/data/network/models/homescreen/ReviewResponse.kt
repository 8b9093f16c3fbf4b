package net.wellavik.data.network.models.homescreen

/**
 * Links arrive here as plain strings, unlike the LinkData used by other cards. Every field is
 * nullable, so callers must check each one.
 */
data class ReviewResponse(
    val resume: ReviewResume?, // Resumen de los datos del carrusel
    val title: String?, // Título del carrusel
    val vendor: String?, // Nombre proveedor de la review
    val reviewTitle: String?, // Título de la review
    val image: String?, // Imagen de la review
    val link: String?, // Link de la review
    val legendTitle: String?, // Título de la leyenda
    val legend: String?, // Leyenda
    val moreVendorsURL: String?, // Link de la sección de reviews de todos los proveedores (imagen/título)
    val mainTitle: String?,
    val moreVendorsTitle: String? // Nombre de la sección de reviews de todos los proveedores (imagen/título)

) : CardData()
