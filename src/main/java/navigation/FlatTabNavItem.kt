package navigation

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.regex.Pattern

/** A main tab of a native screen (the home or the vendors tab); tracking says which. */
class FlatTabNavItem(
    position: Int,
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int,
    tracking: Tracking,
    sectionTag: Int,
    titleProvider: (() -> String)?,
    deepLinkPattern: Pattern,
    queryPattern: Pattern,
    shortUrl: Uri
) : FlatNavItem(position, titleResId, iconResId, sectionTag, titleProvider, deepLinkPattern, queryPattern, shortUrl) {
    val type: Tracking = tracking

    enum class Tracking { HOME, VENDORS }
}
