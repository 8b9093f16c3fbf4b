/*
 * Wraps the vendor search hits together with an optional bottom link read from the bottomLink key.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.annotations.SerializedName

data class RemoteSearchVendorResponseEntity(
    @SerializedName("items")
    val items: List<RemoteSearchVendorItemEntity>?,
    @SerializedName("bottomLink")
    val link: RemoteLinkEntity?,
)
