/*
 * Describes one recommended vendor category: its title, thumbnail, identifier, icon and two links,
 * none of them nullable.
 */
package app.vendor2

data class RecommendedVendorCategoryEntity(
    val title: String,
    val thumbId: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryURL: String,
    val categoryURLTools: String,
)
