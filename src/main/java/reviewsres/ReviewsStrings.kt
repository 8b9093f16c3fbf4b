package reviewsres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ReviewsStrings; each points at the app's own R.
 */
object ReviewsStrings {
    const val subtitle = R.string.subtitle
    const val title = R.string.title
}
