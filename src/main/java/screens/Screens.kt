package screens

import com.bravatec.android.lib.navigation.interfaces.DeepScreen

/** A screen that the login page can send the user back to. */
interface RedirectableScreen {
    val redirectPath: String?
}

/** Tracks the screen the user sees. */
interface ScreenTracker {
    fun trackScreen(screen: DeepScreen)
}
