/*
 * Holds one vendor category, mapped from JSON by Gson.
 */
package net.wellavik.core.core_domain_vendor.domain.entities

import com.google.gson.annotations.SerializedName

data class VendorCategoryEntity(
    @SerializedName(value = "categoryId", alternate = ["id"])
    val categoryId: Int,
    val title: String,
    val iconName: String
)
