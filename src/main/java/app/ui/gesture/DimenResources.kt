package app.ui.gesture

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenResources; each points at the app's own R.
 */
object DimenResources {
    const val ITEM_SPACING = R.dimen.ITEM_SPACING
    const val countdownMargin = R.dimen.countdownMargin
    const val defaultBottomMargin = R.dimen.defaultBottomMargin
    const val defaultMarginBias = R.dimen.defaultMarginBias
    const val itemSpacing = R.dimen.itemSpacing
    const val locationItemTopMargin = R.dimen.locationItemTopMargin
    const val menuChildSpacing = R.dimen.menuChildSpacing
    const val noDefaultBottomMargin = R.dimen.noDefaultBottomMargin
    const val noDefaultMarginBias = R.dimen.noDefaultMarginBias
    const val spaceBetweenItems = R.dimen.spaceBetweenItems
    const val space_between_items = R.dimen.space_between_items
    const val spacing = R.dimen.spacing
}
