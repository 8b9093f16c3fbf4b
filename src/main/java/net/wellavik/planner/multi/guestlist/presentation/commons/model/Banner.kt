/*
 * Holds a banner's title, subtitle, image URL and its ImageOrButton action element.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep

@Keep
data class Banner(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val button: ImageOrButton
)
