/*
 * A nav item with no URL patterns or home URI, so the parent's defaults apply.
 */
package navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class PlainNavItem(
    position: Int,
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int,
    titleProvider: (() -> String)?
) : NavItem(position, titleResId, iconResId, titleProvider)
