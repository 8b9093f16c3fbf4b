package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through InboxPlurals; each points at the app's own R.
 */
object InboxPlurals {
    const val selectedCount = R.plurals.selectedCount
}
