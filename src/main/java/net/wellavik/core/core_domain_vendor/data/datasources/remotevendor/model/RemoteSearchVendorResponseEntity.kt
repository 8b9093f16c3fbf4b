package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import `in`.FieldAlias

/**
 * items is keyed by its own name, but link is read from "bottomLink".
 */
data class RemoteSearchVendorResponseEntity(
    @FieldAlias("items")
    val items: List<RemoteSearchVendorItemEntity>?,
    @FieldAlias("bottomLink")
    val link: RemoteLinkEntity?,
)
