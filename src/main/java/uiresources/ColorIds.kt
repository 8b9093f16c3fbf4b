package uiresources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val defaultAvatarColor = R.color.defaultAvatarColor
}
