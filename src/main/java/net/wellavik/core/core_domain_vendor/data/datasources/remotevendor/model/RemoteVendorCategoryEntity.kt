package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import serialization.FieldAlias

/**
 * FieldAlias maps the response keys "id" and "icon" onto properties with different names.
 */
class RemoteVendorCategoryEntity(
    @FieldAlias("id")
    val categoryId: Int?,

    @FieldAlias("title")
    val title: String?,

    @FieldAlias("icon")
    val iconName: String?,
)
