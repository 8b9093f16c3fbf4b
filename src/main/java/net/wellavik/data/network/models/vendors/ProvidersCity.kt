/*
 * Mutable, Serializable record of a town, region and geozone choice, with every field nullable and
 * given a default.
 */
package net.wellavik.data.network.models.vendors

import java.io.Serializable

data class ProvidersCity(
        var home: Boolean? = null,
        var townId: String? = null,
        var townName: String? = null,
        var regionId: String? = null,
        var regionName: String? = null,
        var geozoneId: String? = null,
        var geozoneName: String? = null,
        var geoPreferencesId: String? = null,
        var resultType: String? = null,
        var nearToMe: Boolean? = false,
        var removeFilters: Boolean? = false,
        var clickable: Boolean? = true
) : Serializable
