package resources

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimenRes; each points at the app's own R.
 */
object DimenRes {
    const val emptyStateHeight = R.dimen.emptyStateHeight
    const val gutter = R.dimen.gutter
    const val separatorTopMargin = R.dimen.separatorTopMargin
    const val spacing4 = R.dimen.spacing4
    const val statusBar = R.dimen.statusBar
    const val suggestItemHeight = R.dimen.suggestItemHeight
    const val tabLayoutHeight = R.dimen.tabLayoutHeight
    const val topBarHeight = R.dimen.topBarHeight
    const val vendorsHeaderHeight = R.dimen.vendorsHeaderHeight
    const val vendorsSearchLayoutHeight = R.dimen.vendorsSearchLayoutHeight
}
