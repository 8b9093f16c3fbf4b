package resourceids

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through GuestSelectionLayouts; each points at the app's own R.
 */
object GuestSelectionLayouts {
    const val EVENT = R.layout.event
    const val PLACEHOLDER = R.layout.placeholder
}
