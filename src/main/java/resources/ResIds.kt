package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ResIds; each points at the app's own R.
 */
object ResIds {
    const val menuSave = R.id.menuSave
}
