package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

/**
 * One guest group, how many guests it has and its colour (#rrggbb, or empty for none).
 */
@Keep
data class GroupsInfoItem(
    val colorHex: String,
    val title: String,
    val count: Int,
)
