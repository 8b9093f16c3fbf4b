package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through Attrs; each points at the app's own R.
 */
object Attrs {
    const val defaultCardStyle = R.attr.defaultCardStyle
}
