/*
 * Bundles a message string with a WeddingInfo into one immutable value.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

@Keep
data class RequestForm(
    val message: String,
    val weddingInfo: WeddingInfo
)
