/*
 * Converts network task payloads into checklist entities, filling missing text with empty strings,
 * numbers with zero and the item list with an empty list; TaskData.toEntity delegates each item to
 * TaskItemData.toEntity.
 */
package checklist

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.TaskData
import net.wellavik.data.network.models.homescreen.TaskItemData
import net.wellavik.data.network.models.homescreen.UpdatedTaskData

fun TaskData.toEntity(): ChecklistEntity {
    return ChecklistEntity(
        actionText = this.response?.link?.title ?: "",
        actionUrl = this.response?.link?.url ?: "",
        numTotalTasks = this.response?.numTotalTasks ?: 0,
        numCompletedTasks = this.response?.numCompletedTasks ?: 0,
        buttonText = this.response?.button?.text ?: "",
        buttonUrl = this.response?.button?.url ?: "",
        items = this.response?.items?.map { it.toEntity() } ?: ArrayList(),
        cardShowTracking = this.response?.trackingParams?.show?.let { it.convert(GoogleAnalyticsEvent::class) }
    )
}

/**
 * Only the exact status "0" means open, so a null status also counts as completed; a period of
 * "WEEKLY" becomes "Weekly", and a missing one becomes "-".
 */
fun TaskItemData.toEntity(): ChecklistItemEntity {
    return ChecklistItemEntity(
        id = this.id ?: 0,
        name = this.name ?: "",
        date = this.date,
        overdue = this.overdue,
        category = this.category,
        completed = this.status != "0",
        period = this.period?.lowercase()?.replaceFirstChar { it.titlecase() } ?: "-",
        url = this.detailUrl ?: ""
    )
}

/**
 * Leaves date, overdue and category null, and a null item yields id 0 and completed true.
 */
fun UpdatedTaskData.toEntity(): ChecklistItemEntity {
    return ChecklistItemEntity(
        id = this.item?.id ?: 0,
        name = this.item?.name ?: "",
        completed = this.item?.status != "0",
        period = this.item?.period?.lowercase()?.replaceFirstChar { it.titlecase() } ?: "-",
        url = this.item?.detailUrl ?: ""
    )
}
