package app.styleable

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenRes; each points at the app's own R.
 */
object DimenRes {
    const val attachmentItemWidth = R.dimen.attachmentItemWidth
    const val bottomNavigationHeight = R.dimen.bottomNavigationHeight
    const val cardElevation = R.dimen.cardElevation
    const val cardPadding = R.dimen.cardPadding
    const val cardRadius = R.dimen.cardRadius
    const val linkNoticePadding = R.dimen.linkNoticePadding
    const val listBottomPadding = R.dimen.listBottomPadding
    const val listBottomPaddingCollapsed = R.dimen.listBottomPaddingCollapsed
    const val messageListMargin = R.dimen.messageListMargin
    const val snackbarMargin = R.dimen.snackbarMargin
}
