package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenResources; each points at the app's own R.
 */
object DimenResources {
    const val compactBottomPadding = R.dimen.compactBottomPadding
}
