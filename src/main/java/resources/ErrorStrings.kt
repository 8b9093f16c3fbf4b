package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ErrorStrings; each points at the app's own R.
 */
object ErrorStrings {
    const val NETWORK = R.string.NETWORK
    const val UNKNOWN = R.string.UNKNOWN
}
