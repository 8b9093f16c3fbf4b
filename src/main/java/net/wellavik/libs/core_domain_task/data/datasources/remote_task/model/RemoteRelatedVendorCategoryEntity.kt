/*
 * Gson model for a related-vendor category box in remote data, combining a category, a button
 * link, a vendor and the box texts.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

/**
 * The JSON keys linkText and categoryTrackingName fill linkTitle and categoryNameForTracking, and
 * every property is nullable, so a key missing from the JSON leaves null.
 */
data class RemoteRelatedVendorCategoryEntity(
    val category: Category?,
    val buttonLink: RemoteImageOrButtonEntity?,
    @SerializedName("linkText")
    val linkTitle: String?,
    val boxTitle: String?,
    val boxSubtitle: String?,
    val vendor: RemoteVendorEntity?,
    @SerializedName("categoryTrackingName")
    val categoryNameForTracking: String?,
) {

    /**
     * The nested category's JSON keys id and icon map to categoryId and iconName.
     */
    data class Category(
        @SerializedName("id")
        val categoryId: Int?,
        val title: String?,
        @SerializedName("icon")
        val iconName: String?,
    )
}
