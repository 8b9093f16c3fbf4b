package net.wellavik.core.core_domain_vendor.domain.entities

/**
 * Equal when categoryId, title and iconName all match; none of them may be null.
 */
data class VendorCategoryEntity(
    val categoryId: Int,
    val title: String,
    val iconName: String
)
