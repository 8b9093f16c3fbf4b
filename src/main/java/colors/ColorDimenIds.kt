package colors

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorDimenIds; each points at the app's own R.
 */
object ColorDimenIds {
    const val defaultIconTint = R.color.defaultIconTint
    const val plusIconTint = R.color.plusIconTint
}
