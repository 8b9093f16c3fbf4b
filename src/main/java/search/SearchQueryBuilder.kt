/*
 * Turns search inputs into string-keyed query maps and reads values back out of such maps. The
 * builders add an entry only when its input is non-null and non-empty, so an absent value leaves
 * no key rather than a null or blank one. The getter extensions read the keys written by
 * buildSearchQuery, buildPagedQuery and buildUrlQuery. Both buildLocationParams and
 * buildSearchQuery split a region id by its "r_" prefix into a region key or a province key.
 */
package search

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * Builds query parameter maps for searches and reads values back from them.
 */
interface SearchQueryBuilder {

    @Suppress("NestedBlockDepth")
    fun buildLocationParams(
        regionId: String?,
        townId: String?,
        geozoneId: String?,
    ): Map<String, Any?> {
        val params = HashMap<String, Any?>()

        // For example regionId "r_7" yields id_region, "28" yields id_provincia, and null or ""
        // adds neither key.
        if (!regionId.isNullOrEmpty()) {
            // Ids prefixed with "r_" are regions, any other id is a province
            if (regionId.startsWith("r_")) {
                params["id_region"] = regionId
            } else {
                params["id_provincia"] = regionId
            }
        }
        if (!townId.isNullOrEmpty()) params["id_poblacion"] = townId
        if (!geozoneId.isNullOrEmpty()) params["id_geozona"] = geozoneId

        return params
    }

    /**
     * Builds a full location/sector/group query.
     * Includes location params from [buildLocationParams], optional sector/group, distance/lat/long,
     * NumPage, prefGeoIpId, and mode when [hasLocationFilter] is true.
     */
    fun buildFullQuery(
        sectorId: String?,
        groupId: String?,
        regionId: String?,
        townId: String?,
        geozoneId: String?,
        distance: String?,
        latitude: String?,
        longitude: String?,
        currentPage: Int?,
        mode: Int?,
        prefGeoIpId: String?,
    ): Map<String, Any?> {
        val query = HashMap<String, Any?>()

        if (!sectorId.isNullOrEmpty()) query["id_sector"] = sectorId
        if (!groupId.isNullOrEmpty()) query["id_grupo"] = groupId
        if (!distance.isNullOrEmpty()) query["distance"] = distance
        if (!latitude.isNullOrEmpty()) query["lat"] = latitude
        if (!longitude.isNullOrEmpty()) query["long"] = longitude
        if (currentPage != null) query["NumPage"] = currentPage
        if (!prefGeoIpId.isNullOrEmpty()) query["prefGeoIpId"] = prefGeoIpId
        // Mode is written only when hasLocationFilter passes, so a non-null mode other than 4 is
        // dropped when no location input is given.
        if (hasLocationFilter(regionId, townId, geozoneId, distance, latitude, longitude, mode)) {
            query["mode"] = mode
        }

        // Location keys are merged last; their names differ from every key set above, so nothing
        // written earlier is replaced.
        query.putAll(buildLocationParams(regionId, townId, geozoneId))

        return query
    }

    fun hasLocationFilter(
        regionId: String?,
        townId: String?,
        geozoneId: String?,
        distance: String?,
        latitude: String?,
        longitude: String?,
        mode: Int?,
    ): Boolean {
        // A null mode always gives false; otherwise the result is true when any location input is
        // non-empty or mode is 4, e.g. mode 4 with every string empty gives true.
        return (
            !regionId.isNullOrEmpty() ||
                !townId.isNullOrEmpty() ||
                !geozoneId.isNullOrEmpty() ||
                !distance.isNullOrEmpty() ||
                !latitude.isNullOrEmpty() ||
                !longitude.isNullOrEmpty() ||
                (mode != null && 4 == mode)
            ) && mode != null
    }

    fun buildSearchQuery(
        sectorId: String?,
        groupId: String?,
        city: Provider.City?,
        isBroadSearch: Boolean?,
    ): Map<String, Any?> =
        HashMap<String, Any?>().apply {
            if (!sectorId.isNullOrEmpty()) put("sectorId", sectorId)
            if (!groupId.isNullOrEmpty()) put("groupId", groupId)

            city?.let {
                if (!it.townId.isNullOrEmpty()) put("id_poblacion", it.townId)
                if (!it.regionId.isNullOrEmpty()) {
                    if (it.regionId?.startsWith("r_") == true) {
                        put("id_region", it.regionId)
                    } else {
                        put("id_provincia", it.regionId)
                    }
                }
                if (!it.geozoneId.isNullOrEmpty()) put("geoZoneId", it.geozoneId)
            }

            // isBroadSearch is always present, defaulting to false when the argument is null.
            put("isBroadSearch", isBroadSearch ?: false)
        }

    fun buildPagedQuery(
        oldQuery: Map<String, Any>?,
        currentPage: Int?,
    ): Map<String, Any?> =
        HashMap<String, Any?>().apply {
            // Copying the old map first lets a non-null page replace its NumPage, while a null
            // page keeps the old value.
            oldQuery?.let { putAll(it) }
            currentPage?.let { put("NumPage", it) }
        }

    fun getFilterKeys(): List<String> =
        listOf(
            "faqs",
            "availability",
            "popularPriceRange",
            "capacityRange",
            "diversity",
        )

    fun Map<String, Any?>.toNewQuery(): Map<String, Any?> {
        val filterKeys = getFilterKeys()
        val hasFilters = filterKeys.any { containsKey(it) }
        // Returns a mutable copy with the five filter keys removed; the receiver itself is left
        // unchanged.
        return toMutableMap().apply {
            if (hasFilters) {
                getFilterKeys().forEach { remove(it) }
            }
        }
    }

    @Suppress("NestedBlockDepth")
    fun buildUrlQuery(
        url: String?,
        currentPage: Int?,
        prefGeoIpId: String?,
        isNativeVendorWithSpotlightsCatalog: Boolean,
    ): Map<String, Any?> =
        HashMap<String, Any?>().apply {
            if (!url.isNullOrEmpty()) put("url", url)
            if (currentPage != null) put("NumPage", currentPage)
            // prefGeoIpId is sent only when the flag is true and the id is non-empty.
            if (isNativeVendorWithSpotlightsCatalog && !prefGeoIpId.isNullOrEmpty()) {
                put("prefGeoIpId", prefGeoIpId)
            }
        }

    /**
     * Each reader uses a safe cast, so a missing key or a value of another type, such as NumPage
     * stored as a String, yields null.
     */
    fun Map<String, Any?>.filterSectorId(): String? = this["sectorId"] as? String

    fun Map<String, Any?>.filterGroupId(): String? = this["groupId"] as? String

    fun Map<String, Any?>.townId(): String? = this["id_poblacion"] as? String

    fun Map<String, Any?>.regionId(): String? = this["id_region"] as? String

    fun Map<String, Any?>.provinceId(): String? = this["id_provincia"] as? String

    fun Map<String, Any?>.filterGeoZoneId(): String? = this["geoZoneId"] as? String

    fun Map<String, Any?>.isBroadSearch(): Boolean? = this["isBroadSearch"] as? Boolean

    fun Map<String, Any?>.page(): Int? = this["NumPage"] as? Int

    fun Map<String, Any?>.url(): String? = this["url"] as? String

    fun Map<String, Any?>.geoPreferencesId(): String? = this["prefGeoIpId"] as? String

    companion object
}
