package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ButtonFontToken; each points at the app's own R.
 */
object ButtonFontToken {
    const val textFont = R.font.text_font
}
