/*
 * Gathers the data for one event's analytics: a title, an icon URL, attendance counts, four typed
 * sections and tracking data. Only genderInfo is nullable, so that section may be absent.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

@Keep
data class EventAnalyticsResponse(
    val title: String,
    val iconUrl: String,
    val attendanceInfo: AttendanceInfo,
    val guestStatsInfo: EventAnalyticsSection<GuestStatsItem>,
    val menuInfo: EventAnalyticsSection<MenuInfoItem>,
    val groupsInfo: EventAnalyticsSection<GroupsInfoItem>,
    val genderInfo: EventAnalyticsSection<GenderInfoItem>?,
    val trackingInfo: NativeDataTracking
)
