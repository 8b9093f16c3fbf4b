/*
 * One vendor category with non-null strings, since the mapper fills any missing string with an
 * empty string. Only the tracking parameters stay nullable.
 */
package vendor.search

import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackingParams

data class SearchedVendorCategoryEntity(
    val title: String,
    val thumbId: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryURL: String,
    val categoryURLTools: String,
    val trackingParams: TrackingParams?
)
