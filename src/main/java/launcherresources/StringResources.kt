package launcherresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through StringResources; each points at the app's own R.
 */
object StringResources {
    const val concierge = R.string.concierge
    const val footerText = R.string.footerText
    const val login = R.string.login
}
