/*
 * Holds a message, guest ids and two include flags; Gson writes guestIds but also reads it from
 * guestIdList.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import com.google.gson.annotations.SerializedName

data class RemoteInvitationMessageInput(
    val message: String,
    @field:SerializedName(alternate = ["guestIdList"], value = "guestIds")
    val guestIds: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean
)
