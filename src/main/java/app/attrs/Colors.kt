package app.attrs

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Colors; each points at the app's own R.
 */
object Colors {
    const val legalTextColor = R.color.legalTextColor
}
