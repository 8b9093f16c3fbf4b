package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Styles; each points at the app's own R.
 */
object Styles {
    const val bottomSheetDialogTheme = R.style.bottomSheetDialogTheme
}
