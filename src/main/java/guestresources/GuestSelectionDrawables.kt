package guestresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionDrawables; each points at the app's own R.
 */
object GuestSelectionDrawables {
    const val background_guest_notes = R.drawable.background_guest_notes
}
