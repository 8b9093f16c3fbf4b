package app.tools.stats

import com.bravatec.android.lib.base.extensions.convert
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.data.network.models.homescreen.QuaneLixData
import net.wellavik.data.network.models.homescreen.QuaneLixItem
import net.wellavik.data.network.models.homescreen.QuaneLixResponse

/**
 * A null response gives an empty entity with no tracking event.
 */
fun QuaneLixData.toEntity(): QuaneLixEntity {
    response?.let {
        it.toEntity()?.let { return it }
    }

    return QuaneLixEntity(emptyList(), null)
}

fun QuaneLixResponse.toEntity(): QuaneLixEntity {
    // Null items give an empty list, never null.
    val items: List<QuaneLixItemEntity> = this.items?.map {
        it.toEntity()
    } ?: mutableListOf()

    return QuaneLixEntity(
        items,
        trackingParams?.show?.convert(GoogleAnalyticsEvent::class)
    )
}

fun QuaneLixItem.toEntity(): QuaneLixItemEntity {
    return QuaneLixItemEntity(
        title = title ?: "",
        reminder = label ?: "",
        status = secondaryLabel ?: "",
        url = url ?: "",
        type = try {
            // A null type is passed as an empty string; any exception from fromValue falls back to
            // OTHER.
            ItemAction.fromValue(type ?: "")
        } catch (e: Exception) {
            ItemAction.OTHER
        }
    )
}
