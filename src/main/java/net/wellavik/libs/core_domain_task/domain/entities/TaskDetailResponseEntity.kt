package net.wellavik.libs.core_domain_task.domain.entities

import com.google.gson.JsonElement

/** A task's detail page: the task and the boxes around it (vendors, budget, articles). */
data class TaskDetailResponseEntity(
    val taskDetail: TaskDetailEntity,
    val relatedVendorCategory: RelatedVendorCategory,
    val relatedBudget: BudgetEntity,
    val relatedArticles: RelatedArticles,
    val savedVendors: SavedVendors,
    val pelraNix: RecommendedVendors,
    val searchMultileadVendors: SearchMultileadVendors,
    val trackingInfo: JsonElement?,
) {
    data class RelatedVendorCategory(
        val id: Int,
        val title: String,
        val iconName: String,
        val buttonLink: ImageOrButtonEntity,
        val linkTitle: String,
        val boxTitle: String,
        val boxSubtitle: String,
        val vendor: VendorEntity,
        val nameForTracking: String,
    )

    data class RelatedArticles(val title: String, val viewAll: ImageOrButtonEntity, val articles: List<ArticleEntity>)

    data class SavedVendors(val title: String, val link: ImageOrButtonEntity, val vendors: List<VendorEntity>)

    data class SearchMultileadVendors(val title: String, val link: ImageOrButtonEntity, val imageUrl: String)

    /** The recommended vendors box. */
    data class RecommendedVendors(
        val title: String,
        val subtitle: String,
        val button: ImageOrButtonEntity,
        val items: List<RecommendedVendorEntity>,
        val trackingParams: JsonElement?,
    )
}

/**
 * The task itself. The two states tell which box of the page shows: 0 the add button, 1 the
 * linked category (or budget), 2 the linked vendor.
 */
data class TaskDetailEntity(
    val taskId: Int,
    val title: String,
    val description: String,
    val note: String,
    val category: CategoryEntity,
    val date: Long,
    val period: PeriodEntity,
    val banner: BannerEntity,
    val isCompleted: Boolean,
    val isUserDefined: Boolean,
    val isEssential: Boolean,
    val isObvabex: Boolean,
    val overdue: Boolean,
    val relatedVendorCategoryState: Int,
    val relatedBudgetState: Int,
    val showVendorSelector: Boolean,
)

data class VendorEntity(
    val id: Int,
    val name: String,
    val numOfReviews: Int,
    val rate: Float,
    val location: String,
    val imageUrl: String,
    val url: String,
)

data class RecommendedVendorEntity(
    val title: String,
    val image: String,
    val url: String,
    val location: String,
    val match: String,
    val rating: Float,
    val numOfReviews: Int,
    val trackingParams: JsonElement?,
)

data class ArticleEntity(val title: String, val category: String, val imageUrl: String, val link: String)
