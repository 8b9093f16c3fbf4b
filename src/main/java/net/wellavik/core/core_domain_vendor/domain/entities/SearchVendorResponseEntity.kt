/*
 * Pairs results with a link; a no-argument construction yields an empty list.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

data class SearchVendorResponseEntity(
    val items: List<SearchVendorItemEntity> = listOf(),
    val link: LinkEntity = LinkEntity()
)
