package app.vendors.entity

/**
 * One vendor of the couple's vendors manager, as the home card lists it (one category each).
 */
data class CardEntity(
    val name: String,
    val imageUrl: String,
    val canAdd: Boolean,
    val editUrl: String,
    val removeUrl: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryThumb: String,
    val categoryName: String,
    val categoryUrl: String,
    val categoryUrlTools: String,
    val likesCount: Int
)
