/*
 * Holds one vendor search hit: idEmpresa, nombreEmpresa and an optional nombrePoblacion.
 */
package net.wellavik.data.network.models.homescreen

data class VendorSearchItemData(
    val idEmpresa: String,
    val nombreEmpresa: String,
    val nombrePoblacion: String?
)
