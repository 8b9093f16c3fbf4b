package eventres

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val eventContentDescription = R.string.eventContentDescription
}
