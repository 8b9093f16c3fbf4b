package navigation.screen

import com.bravatec.android.lib.navigation.interfaces.WebScreen

/**
 * Adds to WebScreen whether the screen should be shown full screen.
 */
interface WebScreenWithFlag : WebScreen {
    fun isFullScreen(): Boolean
    /** True when the tab's back press leaves this page instead of going back in its history. */
    val isBackDisabled: Boolean
}
