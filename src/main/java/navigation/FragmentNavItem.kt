package navigation

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

/**
 * sectionTag is passed on as indexInMainTabsWithContent; patterns and shortUrl (the homeUri) stay
 * required.
 */
class FragmentNavItem(
    position: Int,
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int,
    sectionTag: Int,
    titleProvider: (() -> String)?,
    deepLinkPattern: Pattern,
    queryPattern: Pattern,
    shortUrl: Uri

) : FlatNavItem(position, titleResId, iconResId, sectionTag, titleProvider, deepLinkPattern, queryPattern, shortUrl)
