package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

import `in`.c_2

/**
 * All fields are nullable, so callers must handle a city missing its id, name or region.
 */
class RemoteCityEntity(
    @c_2(value = "id", alternate = ["ID_POBLACION"])
    val id: String?,
    @c_2(value = "desc", alternate = ["DESC_POBLACION"])
    val desc: String?,
    @c_2(value = "region", alternate = ["ID_REGION"])
    val region: String?,
    @c_2(value = "regionDesc", alternate = ["DESC_REGION"])
    val regionDesc: String?,
): RemoteResponse()
