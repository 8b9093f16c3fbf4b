/*
 * Models a device record that Gson reads from JSON, binding each property to the key named in its
 * annotation. Every constructor parameter has a default, so keys missing from the JSON leave
 * numbers at zero and text at null.
 */
package net.wellavik.core.core_domain_auth.data.datasources.legacy.entities

import com.google.gson.annotations.SerializedName

/**
 * Dates stay as raw strings and active stays an integer; nothing here parses or checks them.
 */
class RemoteDeviceEntity(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("idApp")
    val idApp: Int = 0,
    @SerializedName("idItem")
    val idItem: Int = 0,
    @SerializedName("idCustomUser")
    val idCustomUser: String? = null,
    @SerializedName("deviceToken")
    val deviceToken: String? = null,
    @SerializedName("launchCount")
    val launchCount: Int = 0,
    @SerializedName("active")
    val active: Int = 0,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("numMessagesSent")
    val numMessagesSent: Int = 0,
    @SerializedName("dateAdded")
    val dateAdded: String? = null,
    @SerializedName("dateUpdate")
    val dateUpdate: String? = null,
    @SerializedName("dateLastLaunched")
    val dateLastLaunched: String? = null,
    @SerializedName("dateLastMessageSent")
    val dateLastMessageSent: String? = null,
    @SerializedName("dateDeactivated")
    val dateDeactivated: String? = null
)
