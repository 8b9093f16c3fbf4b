package navigation

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

/**
 * indexInMainFragmentList is passed on as indexInMainTabsWithContent; patterns and homeUri stay
 * required.
 */
class FragmentNavItem(
    position: Int,
    @StringRes title: Int,
    @DrawableRes icon: Int,
    indexInMainFragmentList: Int,
    tracking: (() -> String)?,
    pattern: Pattern,
    homePattern: Pattern,
    override val homeUri: Uri

) : FlatNavItem(position, title, icon, indexInMainFragmentList, tracking, pattern, homePattern, homeUri)
