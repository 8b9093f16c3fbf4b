package navigation.screen

import com.bravatec.android.lib.navigation.interfaces.WebScreen

/**
 * Adds to WebScreen whether the screen should be shown full screen.
 */
interface WebScreenWithFlag : WebScreen {
    fun isFullScreen(): Boolean
}
