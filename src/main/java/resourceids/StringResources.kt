package resourceids

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val EVENT_LABEL = R.string.EVENT_LABEL
}
