package app.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val itemHeaderExpandable = R.layout.item_header_expandable
}
