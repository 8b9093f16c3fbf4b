package resources

import net.wellavik.launcher.R

/**
 * String ids CheckView falls back on for its state descriptions; each points at the app's R.
 */
object ResourceDefaults {
    const val checkedStateDescription = R.string.check_view_checked_state
    const val uncheckedStateDescription = R.string.check_view_unchecked_state
}
