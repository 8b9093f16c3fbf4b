/*
 * One city filter result: town, region and geozone ids and names, all nullable, Serializable.
 */
package app.vendors.search

import java.io.Serializable

data class FilterCitiesEntity(
    val townId: String?,
    val townName: String?,
    val regionId: String?,
    val regionName: String?,
    val geozoneId: String?,
    val geozoneName: String?,
    val resultType: String?
) : Serializable
