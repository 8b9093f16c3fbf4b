package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through PlaceholderResource; each points at the app's own R.
 */
object PlaceholderResource {
    const val arrowExpanded = R.drawable.more_menu_arrow_expanded
    const val arrowCollapsed = R.drawable.more_menu_arrow_collapsed
}
