/*
 * Bundles what an event form needs: whether the event is editable, its optional id and title,
 * whether menu and table options are on, and tracking data.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

@Keep
data class EventFormInfo(
    val eventInfo: EventInfo,
    val settings: Settings,
    val trackingInfo: NativeDataTracking
) {

    @Keep
    data class EventInfo(
        val isEditable: Boolean,
        val id: Int?,
        val title: String
    )

    @Keep
    data class Settings(
        val isMenuEnabled: Boolean,
        val isTableEnabled: Boolean
    )
}
