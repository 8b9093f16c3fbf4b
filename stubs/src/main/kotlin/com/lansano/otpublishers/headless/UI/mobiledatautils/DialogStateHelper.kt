/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.UI.mobiledatautils

import android.app.Activity
import androidx.fragment.app.Fragment

/** Which of the SDK's dialogs is showing, by tag. */
object DialogStateHelper {
    private val shown = mutableMapOf<String, String>()

    @JvmStatic
    fun setDialogState(fragment: Fragment, activity: Activity?, tag: String) {
        shown[tag] = fragment.javaClass.name
    }

    /** Every dialog of the stand-in's configuration is enabled. */
    @JvmStatic
    fun isDialogEnabled(activity: Activity?, tag: String): Boolean = true
}
