package app.attrs

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through AttrFonts; each points at the app's own R.
 */
object AttrFonts {
    const val boldText = R.font.bold_text
}
