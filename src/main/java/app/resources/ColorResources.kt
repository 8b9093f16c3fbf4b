package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorResources; each points at the app's own R.
 */
object ColorResources {
    const val colorPrimary = R.color.colorPrimary
}
