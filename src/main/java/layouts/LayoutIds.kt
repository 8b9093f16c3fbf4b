package layouts

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through LayoutIds; each points at the app's own R.
 */
object LayoutIds {
    const val categoryItem = R.layout.category_item
    const val subcategoryItem = R.layout.subcategory_item
}
