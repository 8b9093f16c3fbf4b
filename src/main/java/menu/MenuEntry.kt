/*
 * Builds a menu entry's auth and unauth URLs by joining a base URL to each link, and rebuilds both
 * whenever that base is reassigned.
 */
package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlin.properties.Delegates

class MenuEntry(
    @DrawableRes val iconResId: Int,
    @StringRes val textResId: Int,
    webBaseUrl: String,
    authLink: String,
    unauthLink: String,
    val tracking: String? = null
) {
    var authUrl: String = "$webBaseUrl$authLink"
    var unauthUrl: String = "$webBaseUrl$unauthLink"

    /**
     * Both URLs are plain concatenations with no separator, and any direct assignment to them is
     * overwritten on the next base change.
     */
    var webBaseUrl: String by Delegates.observable(
        initialValue = webBaseUrl,
        onChange = { _, _, newBaseUrl ->
            authUrl = "$newBaseUrl$authLink"
            unauthUrl = "$newBaseUrl$unauthLink"
        }
    )
}
