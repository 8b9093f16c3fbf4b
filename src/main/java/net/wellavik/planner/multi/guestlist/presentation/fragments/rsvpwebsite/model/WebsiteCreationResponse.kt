/*
 * Carries user and partner names plus a wedding date; partnerName defaults to empty.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.model

import androidx.annotation.Keep

@Keep
data class WebsiteCreationResponse(
    val userName: String,
    val partnerName: String? = "",
    val weddingDate: Long
)
