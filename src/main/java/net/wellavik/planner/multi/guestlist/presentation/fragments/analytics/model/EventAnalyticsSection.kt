/*
 * Titled item list generic in T, used by the four analytics sections.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

@Keep
data class EventAnalyticsSection<T>(
    val title: String,
    val itemList: List<T>,
)
