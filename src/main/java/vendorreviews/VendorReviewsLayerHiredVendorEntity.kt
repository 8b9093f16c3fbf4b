/*
 * Holds one hired vendor's name, image, category and URL, with tracking kept as raw JSON.
 */
package vendorreviews

import com.google.gson.JsonElement

data class VendorReviewsLayerHiredVendorEntity(
    val name: String?,
    val image: String?,
    val categoryName: String?,
    val url: String?,
    val tracking: JsonElement?,
)
