package net.wellavik.core.core_domain_auth.data.datasources.legacy.entities

import `in`.c_2

/**
 * Defaults apply only when an argument is omitted: numbers fall back to 0, text and unparsed dates
 * to null.
 */
class RemoteDeviceEntity(
    @c_2("id")
    val id: Int = 0,
    @c_2("idApp")
    val idApp: Int = 0,
    @c_2("idItem")
    val idItem: Int = 0,
    @c_2("idCustomUser")
    val idCustomUser: String? = null,
    @c_2("deviceToken")
    val deviceToken: String? = null,
    @c_2("launchCount")
    val launchCount: Int = 0,
    @c_2("active")
    val active: Int = 0,
    @c_2("version")
    val version: String? = null,
    @c_2("numMessagesSent")
    val numMessagesSent: Int = 0,
    @c_2("dateAdded")
    val dateAdded: String? = null,
    @c_2("dateUpdate")
    val dateUpdate: String? = null,
    @c_2("dateLastLaunched")
    val dateLastLaunched: String? = null,
    @c_2("dateLastMessageSent")
    val dateLastMessageSent: String? = null,
    @c_2("dateDeactivated")
    val dateDeactivated: String? = null
)
