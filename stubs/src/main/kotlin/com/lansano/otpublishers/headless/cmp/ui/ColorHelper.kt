/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.cmp.ui

import android.graphics.Color

object ColorHelper {
    /** The colour of a "#RRGGBB" string, or the default for a missing or unreadable one. */
    @JvmStatic
    fun parseColorOrDefault(default: Int, color: String?): Int =
        if (color.isNullOrEmpty()) default else runCatching { Color.parseColor(color) }.getOrDefault(default)
}
