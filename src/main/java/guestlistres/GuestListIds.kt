package guestlistres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestListIds; each points at the app's own R.
 */
object GuestListIds {
    const val menuSave = R.id.menuSave
}
