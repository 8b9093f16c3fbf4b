package designsystem

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenRes; each points at the app's own R.
 */
object DimenRes {
    const val cardElevation = R.dimen.cardElevation
    const val cardPadding = R.dimen.cardPadding
    const val cardRadius = R.dimen.cardRadius
    const val iconMargin = R.dimen.iconMargin
    const val iconSize = R.dimen.iconSize
    const val textBackgroundPadding = R.dimen.textBackgroundPadding
    const val textSize = R.dimen.textSize
}
