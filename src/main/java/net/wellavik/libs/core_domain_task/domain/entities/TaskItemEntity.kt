package net.wellavik.libs.core_domain_task.domain.entities

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * A task as the checklist lists it. Keys as the app's task models read them (`id`, `completed`,
 * `overdue`); date in epoch seconds, 0 when the task has none.
 */
data class TaskItemEntity(
    @SerializedName("id") val taskId: Int,
    val title: String,
    val category: CategoryEntity,
    val date: Long,
    @SerializedName("completed") val isCompleted: Boolean,
    @SerializedName("overdue") val isOverdue: Boolean,
    val isUserDefined: Boolean,
    val isEssential: Boolean,
    val isPostponed: Boolean,
    val banner: BannerEntity,
    val showVendorSelector: Boolean,
)

data class CategoryEntity(val id: Int, val text: String, val icon: String?, val url: String?)

data class PeriodEntity(val id: Int, val text: String)

data class ImageOrButtonEntity(val title: String, val url: String, val trackingParams: JsonElement?)

/** A task's banner: at most one of its kinds is set. */
data class BannerEntity(
    val generic: Generic? = null,
    val accommodation: Accommodation? = null,
    val website: Website? = null,
    val button: Button? = null,
    val deals: Deals? = null,
) {
    data class Generic(val title: String, val subtitle: String, val image: ImageOrButtonEntity, val button: ImageOrButtonEntity, val subtitleImage: String)
    data class Accommodation(val title: String, val subtitle: String, val zipCode: String, val checkIn: Long, val checkOut: Long, val button: ImageOrButtonEntity)
    data class Website(val imageUrl: String, val title: String, val button: ImageOrButtonEntity)
    data class Button(val title: String, val url: String)
    data class Deals(val title: String, val subtitle: String, val link: ImageOrButtonEntity, val deals: List<Deal>)
    data class Deal(val dealId: Int, val title: String, val description: String?, val imageUrl: String?)
}
