/*
 * Wedding details with a default on every field, so a blank instance needs no arguments; date and
 * vendorId start as null.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

@Keep
data class WeddingInfo(
    val userName: String = "",
    val partnerName: String = "",
    val date: Long? = null,
    val location: String = "",
    val vendorId: String? = null,
    var website: WeddingWebsite = WeddingWebsite()
)
