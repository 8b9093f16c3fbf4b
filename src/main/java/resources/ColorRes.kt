package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorRes; each points at the app's own R.
 */
object ColorRes {
    const val dateDefault = R.color.dateDefault
    const val defaultBackground = R.color.defaultBackground
    const val highlightBackground = R.color.highlightBackground
    const val overdue = R.color.overdue
}
