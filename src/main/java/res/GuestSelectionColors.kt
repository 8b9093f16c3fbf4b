package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionColors; each points at the app's own R.
 */
object GuestSelectionColors {
    const val progress_default = R.color.progress_default
}
