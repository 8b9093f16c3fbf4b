package inbox

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through InboxDrawables; each points at the app's own R.
 */
object InboxDrawables {
    const val icBooked = R.drawable.ic_booked
    const val icNotBooked = R.drawable.ic_not_booked
}
