package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through IconResources; each points at the app's own R.
 */
object IconResources {
    const val ic_export = R.drawable.ic_export
    const val ic_wedpage = R.drawable.ic_wedpage
}
