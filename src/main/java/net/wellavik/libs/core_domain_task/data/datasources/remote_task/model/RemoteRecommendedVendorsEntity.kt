/*
 * Holds the parsed shape of a recommended-vendors block: a header of title, subtitle and button,
 * then vendor categories and vendor items. Every field is nullable, so a missing JSON key leaves
 * null, and each level keeps its trackingParams as an untyped JsonElement.
 */
package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteImageOrButtonEntity

data class RemoteRecommendedVendorsEntity(
    val title: String?,
    val subtitle: String?,
    val button: RemoteImageOrButtonEntity?,
    val categories: List<VendorCategory>?,
    val items: List<VendorItem>?,
    val trackingParams: JsonElement?
) {
    data class VendorCategory(
        val title: String?,
        @SerializedName("categId") val categoryId: String?,
        @SerializedName("thumbId") val thumbnailId: String?,
        val trackingParams: JsonElement?
    )

    data class VendorItem(
        val title: String?,
        val image: String?,
        val url: String?,
        val location: String?,
        val match: String?,
        val rating: Float?,
        @SerializedName("numReviews") val numOfReviews: Int?,
        val trackingParams: JsonElement?
    )
}
