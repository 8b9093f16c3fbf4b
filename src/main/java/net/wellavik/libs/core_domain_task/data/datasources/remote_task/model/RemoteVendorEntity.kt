package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import serialization.FieldAlias

/**
 * Every field is nullable, so each needs a null check before use.
 */
data class RemoteVendorEntity(
    val id: Int?,
    val name: String?,
    @FieldAlias("reviewsNumber")
    val numOfReviews: Int?,
    val rate: Float?,
    val location: String?,
    @FieldAlias("vendorImageURL")
    val imageUrl: String?,
    @FieldAlias("vendorURL")
    val url: String?
)
