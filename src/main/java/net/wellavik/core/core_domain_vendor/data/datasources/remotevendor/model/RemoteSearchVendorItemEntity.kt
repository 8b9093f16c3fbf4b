/*
 * Maps one vendor search hit from Spanish JSON keys onto English-named nullable id, name and
 * location properties.
 */
package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import com.google.gson.annotations.SerializedName

data class RemoteSearchVendorItemEntity(
    @SerializedName("idEmpresa")
    val companyId: String?,
    @SerializedName("nombreEmpresa")
    val name: String?,
    @SerializedName("nombrePoblacion")
    val location: String?,
)
