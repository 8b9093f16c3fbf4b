package app.resources2

import net.wellavik.launcher.R

/**
 * Resource ids that the code reads through DimensRes; each points at the app's own R.
 */
object DimensRes {
    const val basicCardOffset = R.dimen.basicCardOffset
    const val basicCardSkeletonOffset = R.dimen.basicCardSkeletonOffset
    const val card_skeleton_radius = R.dimen.card_skeleton_radius
    const val contentOffset = R.dimen.contentOffset
    const val contentSpacing = R.dimen.contentSpacing
    const val defaultSpacing = R.dimen.defaultSpacing
    const val detailedCardOffset = R.dimen.detailedCardOffset
    const val filter_bar_error_top_margin = R.dimen.filter_bar_error_top_margin
    const val filter_bar_item_spacing = R.dimen.filter_bar_item_spacing
    const val h = R.dimen.h
    const val itemSpacing = R.dimen.itemSpacing
    const val items_spacing = R.dimen.items_spacing
    const val loadingViewHeight = R.dimen.loadingViewHeight
    const val p = R.dimen.p
    const val section_spacing = R.dimen.section_spacing
    const val skeletonContentOffset = R.dimen.skeletonContentOffset
    const val skeletonOffset = R.dimen.skeletonOffset
    const val skeletonRadius = R.dimen.skeletonRadius
    const val skeleton_height = R.dimen.skeleton_height
    const val vendorsSectionMargin = R.dimen.vendorsSectionMargin
}
