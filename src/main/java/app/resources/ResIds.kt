package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResIds; each points at the app's own R.
 */
object ResIds {
    const val arrowIcon = R.id.arrowIcon
    const val editIcon = R.id.editIcon
    const val titleText = R.id.titleText
}
