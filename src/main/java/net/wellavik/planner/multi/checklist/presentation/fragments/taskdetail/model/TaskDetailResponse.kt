package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.multi.checklist.presentation.commons.models.Article
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.ImageOrButton
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor

/** A task's detail page, converted from the domain's task detail (same keys). */
@Keep
data class TaskDetailResponse(
    val taskDetail: TaskDetail,
    val relatedVendorCategory: RelatedVendorCategory,
    val relatedBudget: Budget,
    val relatedArticles: RelatedArticles,
    val savedVendors: SavedVendors,
    val pelraNix: RecommendedVendors,
    val searchMultileadVendors: SearchMultileadVendors,
    val trackingInfo: NativeDataTracking,
) {
    @Keep
    data class RelatedVendorCategory(
        val id: Int,
        val title: String,
        val iconName: String,
        val buttonLink: ImageOrButton,
        val linkTitle: String,
        val boxTitle: String,
        val boxSubtitle: String,
        val vendor: Vendor,
        val nameForTracking: String,
    )

    @Keep
    data class RelatedArticles(val title: String, val viewAll: ImageOrButton, val articles: List<Article>)

    @Keep
    data class SavedVendors(val title: String, val link: ImageOrButton, val vendors: List<Vendor>)

    @Keep
    data class SearchMultileadVendors(val title: String, val link: ImageOrButton, val imageUrl: String)

    /** The recommended vendors box. */
    @Keep
    data class RecommendedVendors(
        val title: String,
        val subtitle: String,
        val button: ImageOrButton,
        val items: List<RecommendedVendor>,
        val trackingParams: JsonElement?,
    )
}
