package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import `in`.FieldAlias

/**
 * Uses the same guestIds/guestIdList naming as RemoteInvitationInfoInput. Both include flags must
 * be set.
 */
data class RemoteInvitationMessageInput(
    val message: String,
    @field:FieldAlias(alternate = "guestIdList", value = "guestIds")
    val guestIds: List<Int>,
    val includeWeddingWebsite: Boolean,
    val includeRsvp: Boolean
)
