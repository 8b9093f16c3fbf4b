package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenRes; each points at the app's own R.
 */
object DimenRes {
    const val bubbleElevation = R.dimen.bubbleElevation
    const val card_content_padding = R.dimen.card_content_padding
    const val card_corner_radius = R.dimen.card_corner_radius
    const val card_elevation = R.dimen.card_elevation
    const val gridSpacing = R.dimen.gridSpacing
}
