package tabitems

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import navigation.NavItem

/** A main tab of a web page; tabIndex is the navigator's index of its tab. */
class WebTabItem(
    position: Int,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    val tabIndex: Int,
    tracking: (() -> String)? = null
) : NavItem(position, title, icon, tracking)
