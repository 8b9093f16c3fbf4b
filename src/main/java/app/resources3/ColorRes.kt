package app.resources3

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorRes; each points at the app's own R.
 */
object ColorRes {
    const val background = R.color.background
    const val titleText = R.color.titleText
}
