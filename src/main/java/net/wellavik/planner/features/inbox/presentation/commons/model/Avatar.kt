/*
 * Avatar data: optional image URL, required colour hex and initial.
 */
package net.wellavik.planner.features.inbox.presentation.commons.model

import androidx.annotation.Keep

@Keep
class Avatar(
    val imageUrl: String? = null,
    val colorHex: String,
    val initial: String
)
