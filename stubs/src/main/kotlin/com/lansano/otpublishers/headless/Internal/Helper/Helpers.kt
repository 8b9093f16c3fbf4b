/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import android.content.SharedPreferences
import android.view.View

object OTLayoutHelper {
    /** Texts are aligned to the start in right-to-left layouts. */
    @JvmStatic
    fun isRtlLayout(context: Context): Boolean = shouldAlignTextToStart(context)

    @JvmStatic
    fun shouldAlignTextToStart(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

object SharedPrefsHelper {
    @JvmStatic
    fun getBoolean(default: Boolean, prefs: SharedPreferences, key: String): Boolean = prefs.getBoolean(key, default)
}
