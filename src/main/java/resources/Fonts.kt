package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Fonts; each points at the app's own R.
 */
object Fonts {
    const val bold = R.font.bold
}
