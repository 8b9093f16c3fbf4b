/*
 * Category model whose title and two ids are required, while the icon, both URLs and tracking may
 * be null.
 */
package net.wellavik.data.network.models.homescreen

data class RecommendedVendorCategoryData(
    val title: String,
    val categId: String,
    val thumbId: String,
    val categoryIcon: String?,
    val categoryURL: String?,
    val categoryURLTools: String?,
    val trackingParams: TrackingParamsData?,
)
