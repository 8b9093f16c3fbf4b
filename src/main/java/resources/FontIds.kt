package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through FontIds; each points at the app's own R.
 */
object FontIds {
    const val standard = R.font.standard
    const val vendor = R.font.vendor
}
