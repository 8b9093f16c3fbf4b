package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the response keys "id" and "icon" onto properties with different names.
 */
class RemoteVendorCategoryEntity(
    @SerializedName("id")
    val categoryId: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("icon")
    val iconName: String?,
)
