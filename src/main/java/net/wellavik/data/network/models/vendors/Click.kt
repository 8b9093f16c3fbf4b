package net.wellavik.data.network.models.vendors

import `in`.FieldAlias

/**
 * Every property is a nullable var defaulting to null, so Click() is valid and any attribute may
 * be missing or set later.
 */
data class Click(
    @field:FieldAlias("data-id-empresa")
    var companyId: String? = null,
    @field:FieldAlias("data-id-escaparate")
    var storeFrontId: String? = null,
    @field:FieldAlias("data-origin-zone")
    var originId: String? = null,
    @field:FieldAlias("data-track-c")
    var category: String? = null,
    @field:FieldAlias("data-track-a")
    var action: String? = null,
    @field:FieldAlias("data-track-l")
    var label: String? = null,
    @field:FieldAlias("data-track-v")
    var value: Int? = null,
    @field:FieldAlias("data-track-ni")
    var nonInteractor: Int? = null,
    @field:FieldAlias("data-track-cds")
    var customDimensions: String? = null
)
