/*
 * Carries town, geozone and region ids and names plus a result type; every field is nullable.
 */
package net.wellavik.data.network.models.vendors

data class FilterCitiesData(

    val home: Boolean?,
    val townId: String?,
    val townName: String?,
    val geozoneId: String?,
    val geozoneName: String?,
    val regionId: String?,
    val regionName: String?,
    val resultType: String?
)
