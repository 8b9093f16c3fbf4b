/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.Internal

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

object InternalUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** The SDK's own theme is used only when the app asks for it in its UX parameters. */
    @JvmStatic
    fun isOtThemeEnabled(context: Context): Boolean = false

    @JvmStatic
    fun isTvDevice(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
            Configuration.UI_MODE_TYPE_TELEVISION
}

object ConfigChecks {
    /** A configuration value counts when it is set and not the text "null". */
    @JvmStatic
    fun isValidValue(value: String?): Boolean = !value.isNullOrBlank() && value != "null"
}
