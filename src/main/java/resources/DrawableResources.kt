package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DrawableResources; each points at the app's own R.
 */
object DrawableResources {
    const val coverPlaceholder = R.drawable.cover_placeholder
    const val successIcon = R.drawable.success_icon
}
