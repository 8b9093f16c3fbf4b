package navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Keeps the default patterns and a null homeUri from NavItem.
 */
class LinkNavItem(
    position: Int,
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int,
    titleProvider: (() -> String)?,
    /** The page the tab opens, and the toolbar its web view screen shows. */
    val url: java.net.URL? = null,
    val toolbarType: Int = 0
) : NavItem(position, titleResId, iconResId, titleProvider) {
    @get:DrawableRes
    val iconRes: Int get() = icon
}
