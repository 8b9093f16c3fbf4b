package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

/**
 * One menu and how many guests chose it.
 */
@Keep
data class MenuInfoItem(
    val title: String,
    val count: Int,
)
