package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

/**
 * One row of the guest stats section: an icon, its label and how many guests it counts.
 */
@Keep
data class GuestStatsItem(
    val iconUrl: String,
    val title: String,
    val count: Int,
)
