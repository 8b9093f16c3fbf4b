package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringIds; each points at the app's own R.
 */
object StringIds {
    const val defaultCancelText = R.string.defaultCancelText
    const val defaultText = R.string.defaultText
}
