package net.wellavik.core.domain.guest.domain.entities.inputs

import com.google.gson.annotations.SerializedName

/**
 * An invitation message to send to the given guests, with or without the wedding website and the
 * reply (RSVP) form. Read from either guest id key, like the remote input.
 */
class InvitationMessageInput(
    val message: String,
    @field:SerializedName(value = "guestIds", alternate = ["guestIdList"])
    val guestIds: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean
)
