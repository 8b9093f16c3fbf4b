package navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A main tab of a native screen: the vendors tab or the home tab. */
class TabNavItem(
    position: Int,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    val type: Type,
    tracking: (() -> String)? = null
) : NavItem(position, title, icon, tracking) {
    enum class Type { VENDORS, HOME }
}
