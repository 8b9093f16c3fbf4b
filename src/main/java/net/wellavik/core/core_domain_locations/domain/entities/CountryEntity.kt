package net.wellavik.core.core_domain_locations.domain.entities

/**
 * A country that the user can live in, converted from the locations response: id, ISO code, name
 * (desc) and the country's site url.
 */
data class CountryEntity(
    val id: String?,
    val code: String?,
    val desc: String?,
    val url: String?
)
