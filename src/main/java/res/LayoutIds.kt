package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val headerItem = R.layout.header_item
    const val menuItem = R.layout.menu_item
    const val optionItem = R.layout.option_item
}
