package net.wellavik.core.domain.guest.usecases.sendinvitationmessage

import androidx.annotation.Keep

/**
 * An invitation message for the given guests; converted by name into the domain
 * InvitationMessageInput.
 */
@Keep
data class SendInvitationMessageInput(
    val message: String,
    val guestIds: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean
)
