package launcherresources

import net.wellavik.launcher.R

/**
 * Font resources that the code reads through Fonts; each points at the app's own R.
 */
object Fonts {
    val userNameFont = R.font.bold
}
