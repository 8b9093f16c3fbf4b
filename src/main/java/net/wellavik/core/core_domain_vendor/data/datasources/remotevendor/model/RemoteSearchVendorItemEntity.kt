package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model

import `in`.FieldAlias

/**
 * These keys are Spanish only, with no alternate, unlike Vendor's English-first aliases.
 */
data class RemoteSearchVendorItemEntity(
    @FieldAlias("idEmpresa")
    val companyId: String?,
    @FieldAlias("nombreEmpresa")
    val name: String?,
    @FieldAlias("nombrePoblacion")
    val location: String?,
)
