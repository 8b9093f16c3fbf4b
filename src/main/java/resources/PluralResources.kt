package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through PluralResources; each points at the app's own R.
 */
object PluralResources {
    const val days = R.plurals.days
}
