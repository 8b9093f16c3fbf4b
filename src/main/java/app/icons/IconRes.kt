package app.icons

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconRes; each points at the app's own R.
 */
object IconRes {
    const val placeholder = R.drawable.placeholder
}
