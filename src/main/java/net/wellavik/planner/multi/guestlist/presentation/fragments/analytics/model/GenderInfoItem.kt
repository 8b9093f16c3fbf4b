package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

/**
 * One gender, how many guests have it and its colour (#rrggbb).
 */
@Keep
data class GenderInfoItem(
    val colorHex: String,
    val title: String,
    val count: Int,
)
