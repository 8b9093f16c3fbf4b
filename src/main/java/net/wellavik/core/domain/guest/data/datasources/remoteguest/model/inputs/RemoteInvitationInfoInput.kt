package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import com.google.gson.annotations.SerializedName

/**
 * Only partnerName and coverUrl may be null here. guestIds also carries the name guestIdList
 * through SerializedName.
 */
data class RemoteInvitationInfoInput(
    @field:SerializedName(alternate = ["guestIdList"], value = "guestIds")
    val guestIds: List<Int>,
    val userName: String,
    val partnerName: String?,
    val eventId: Int,
    val title: String,
    val message: String,
    val location: String,
    val date: Long,
    val coverUrl: String?,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean,
    val vendorId: String,
)
