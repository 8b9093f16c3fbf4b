package navigation

import android.net.Uri
import com.bravatec.android.lib.android.extensions.isEqual
import java.util.regex.Pattern

/**
 * A navigation item of the app
 */
open class NavItem(
    /**
     * The position of the item in the list that conforms the different nav items
     */
    val position: Int,
    /**
     * The string resource for the title
     */
    val title: Int,
    /**
     * The drawable resource for the icon
     */
    val icon: Int,
    /**
     * The tracking data
     */
    val tracking: (() -> String)? = null,
    /**
     * The pattern for the url
     */
    private val pattern: Pattern = Pattern.compile("not_valid_pattern"),
    /**
     * The pattern for the home url
     */
    private val homePattern: Pattern = Pattern.compile("not_valid_pattern"),
    /**
     * The home url
     */
    open val homeUri: Uri? = null
) {

    /**
     * True for a home match, or when the whole path matches pattern; a missing path is tested as
     * an empty string.
     */
    fun matches(uri: Uri): Boolean = matchesHome(uri) || pattern.matcher(uri.path ?: "").matches()

    /**
     * A null homeUri counts as no match, leaving homePattern to decide on the full path.
     */
    fun matchesHome(uri: Uri): Boolean =
        homeUri?.isEqual(uri, true) ?: false || homePattern.matcher(uri.path ?: "").matches()

}
