/*
 * Lists the two message kinds: an RSVP request or an online invitation.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

@Keep
enum class MessageOptions {
    REQUEST_RSVP,
    SEND_ONLINE_INVITATION
}
