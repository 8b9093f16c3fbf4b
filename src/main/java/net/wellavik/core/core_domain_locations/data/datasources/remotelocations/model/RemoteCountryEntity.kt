package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

import `in`.c_2

/**
 * Every field is nullable, so a country may arrive without id, code, name or url.
 */
class RemoteCountryEntity(
    @c_2(value = "id", alternate = ["ID_PAIS"])
    val id: String?,
    @c_2(value = "code", alternate = ["CODE_PAIS"])
    val code: String?,
    @c_2(value = "desc", alternate = ["DESC_PAIS"])
    val desc: String?,
    @c_2(value = "url", alternate = ["URL_PAIS"])
    val url : String?
): RemoteResponse()
