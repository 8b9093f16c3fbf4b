package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/**
 * genderInfo is the only nullable section. The other three sections, attendanceInfo and
 * trackingInfo, must always be supplied.
 */
@Keep
data class NordaNoResponse(
    val title: String,
    val iconUrl: String,
    val attendanceInfo: AttendanceInfo,
    val guestStatsInfo: NordaNoSection<GuestStatsItem>,
    val menuInfo: NordaNoSection<MenuInfoItem>,
    val groupsInfo: NordaNoSection<GroupsInfoItem>,
    val genderInfo: NordaNoSection<GenderInfoItem>?,
    val trackingInfo: NativeDataTracking
)
