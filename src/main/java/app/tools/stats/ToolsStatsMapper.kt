/*
 * Converts network tools stats models into domain entities, replacing absent values with empty
 * defaults rather than nulls.
 */
package app.tools.stats

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.ToolsStatsData
import net.wellavik.data.network.models.homescreen.ToolsStatsItem
import net.wellavik.data.network.models.homescreen.ToolsStatsResponse

fun ToolsStatsData.toEntity(): ToolsStatsEntity {
    response?.let {
        // ToolsStatsResponse.toEntity never returns null, so this returns whenever response is
        // present; the empty entity below covers only a null response.
        it.toEntity()?.let { return it }
    }

    return ToolsStatsEntity(emptyList(), null)
}

fun ToolsStatsResponse.toEntity(): ToolsStatsEntity {
    // A null item list becomes an empty list.
    val items: List<ToolsStatsItemEntity> = this.items?.map {
        it.toEntity()
    } ?: mutableListOf()

    return ToolsStatsEntity(
        items,
        trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
}

fun ToolsStatsItem.toEntity(): ToolsStatsItemEntity {
    return ToolsStatsItemEntity(
        title = title ?: "",
        reminder = label ?: "",
        status = secondaryLabel ?: "",
        url = url ?: "",
        type = try {
            // A null type is looked up as an empty string, and any exception from the lookup makes
            // the item OTHER.
            ItemAction.fromValue(type ?: "")
        } catch (e: Exception) {
            ItemAction.OTHER
        }
    )
}
