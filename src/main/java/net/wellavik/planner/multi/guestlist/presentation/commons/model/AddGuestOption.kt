/*
 * Lists the ways of adding a guest, kept intact under code shrinking.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

@Keep
enum class AddGuestOption {
    MANUALLY, IMPORT_CONTACT, SEND_LINK
}
