package commonres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through CommonStrings; each points at the app's own R.
 */
object CommonStrings {
    const val cancel = R.string.cancel
    const val remove = R.string.remove
    const val removeEventMessage = R.string.removeEventMessage
    const val removeEventTitle = R.string.removeEventTitle
}
