/*
 * Immutable holder for vendor settings; as a data class, its equality, copy and toString come from
 * these fields.
 */
package app.gallery

import org.json.JSONObject

data class VendorInfo(
    val useAnalytics: Boolean,
    val contactarUrl: String,
    val contactarAnchor: String,
    val useLead: Boolean,
    val phone :String,
    val reduced :String,
    val path: String,
    val idEmpresa : Int,
    val customDimensions: JSONObject?
)
