package net.wellavik.planner.multi.guestlist.presentation.fragments.pending.model

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuest

/**
 * The guests waiting for review after a web RSVP, as the pending-guests screen shows them.
 */
@Keep
data class PendingGuestsResponse(
    val guests: List<PendingGuest>,
    val trackingInfo: NativeDataTracking
)
