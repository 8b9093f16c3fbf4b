package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Colors; each points at the app's own R.
 */
object Colors {
    const val brandPrimary = R.color.brandPrimary
    const val toastBackground = R.color.toastBackground
    const val toastContent = R.color.toastContent
}
