package guestlist.resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ThemeResources; each points at the app's own R.
 */
object ThemeResources {
    const val GUEST_EDITOR_TOOLBAR = R.style.GUEST_EDITOR_TOOLBAR
}
