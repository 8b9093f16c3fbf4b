package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ThemeResources; each points at the app's own R.
 */
object ThemeResources {
    const val tk_black60 = R.style.tk_black60
    const val tk_black90 = R.style.tk_black90
}
