/*
 * Groups one table with the custom types and per-type size items that come back in the same
 * response.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table

import com.google.gson.annotations.SerializedName

data class RemoteTableResponseEntity(
    @field:SerializedName(value = "customTableTypeList", alternate = ["customTableTypes"])
    val customTableTypes: List<RemoteCustomTableTypeEntity>? = null,
    val table: RemoteTableEntity? = null,

    @field:SerializedName(value = "tableItemList", alternate = ["tables"])
    val tableItemList: List<RemoteTableItemEntity>? = null
)
