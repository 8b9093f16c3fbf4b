package net.wellavik.core.core_domain_locations.domain.entities

/**
 * A town found by a city search, with the region it belongs to.
 */
data class CityEntity(
    val id: String?,
    val desc: String?,
    val region: String?,
    val regionDesc: String?
)
