package app.view

import net.wellavik.launcher.R

/**
 * View tag keys that the code reads through ViewTagKeys; each points at the app's own R.
 */
object ViewTagKeys {
    val parentTag = R.id.parentTag
}
