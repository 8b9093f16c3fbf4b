package guestresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionDimensions; each points at the app's own R.
 */
object GuestSelectionDimensions {
    const val guestItemNotePadding = R.dimen.guest_item_note_padding
}
