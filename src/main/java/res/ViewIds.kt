package res

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ViewIds; each points at the app's own R.
 */
object ViewIds {
    const val anchor = R.id.anchor
    const val arrow = R.id.arrow
    const val badge = R.id.badge
    const val close = R.id.close
    const val icon = R.id.icon
}
