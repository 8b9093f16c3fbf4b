package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

import serialization.FieldAlias

/**
 * Both lists also list an alternate key, and stay null rather than empty when the response omits
 * them.
 */
data class RemoteTableResponseEntity(
    @field:FieldAlias(value = "customTableTypeList", alternate = ["customTableTypes"])
    val customTableTypes: List<RemoteCustomTableTypeEntity>? = null,
    val table: RemoteTableEntity? = null,

    @field:FieldAlias(value = "tableItemList", alternate = ["tables"])
    val tableItemList: List<RemoteTableItemEntity>? = null
)
