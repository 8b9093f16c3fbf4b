/*
 * Holds one vendor category entry with its links and tracking; every field may be null.
 */
package net.wellavik.data.network.models.homescreen

data class SearchedVendorCategoryData(
    val title: String?,
    val categId: String?,
    val thumbId: String?,
    val categoryIcon: String?,
    val categoryURL: String?,
    val categoryURLTools: String?,
    val trackingParams: TrackingParamsData?
)
