package app.attrs

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through AttrColors; each points at the app's own R.
 */
object AttrColors {
    const val linkText = R.color.linkText
}
