package navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Keeps the default patterns and a null homeUri from NavItem.
 */
class LinkNavItem(
    position: Int,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    tracking: (() -> String)?
) : NavItem(position, title, icon, tracking)
