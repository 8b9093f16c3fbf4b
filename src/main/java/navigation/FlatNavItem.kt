/*
 * Adds an index among the main tabs with content to a nav item, and makes its URL patterns and
 * home URI required.
 */
package navigation

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

open class FlatNavItem(
    position: Int,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    val indexInMainTabsWithContent: Int,
    tracking: (() -> String)?,
    pattern: Pattern,
    homePattern: Pattern,
    override val homeUri: Uri

) : NavItem(position, title, icon, tracking, pattern, homePattern, homeUri)
