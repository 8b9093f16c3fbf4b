package designsystem

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through ColorIds; each points at the app's own R.
 */
object ColorIds {
    const val defaultColor = R.color.defaultColor
    const val defaultContent = R.color.defaultContent
    const val userSenderColor = R.color.userSenderColor
}
