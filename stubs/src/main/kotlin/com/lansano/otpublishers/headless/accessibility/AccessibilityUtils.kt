/* Stand-in: part of the OneTrust consent SDK's core (see Public/OTPublishersHeadlessSDK). */
package com.lansano.otpublishers.headless.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

class AccessibilityUtils {
    companion object {
        /** The manager while a screen reader is on, else null. */
        @JvmStatic
        fun getAccessibilityManager(context: Context): AccessibilityManager? =
            (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
                ?.takeIf { it.isEnabled && it.isTouchExplorationEnabled }

        /** The first screen reader (or other spoken-feedback service) that is on, if any. */
        @JvmStatic
        fun getActiveService(context: Context): AccessibilityServiceInfo? =
            getAccessibilityManager(context)
                ?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                ?.firstOrNull()

        @JvmStatic
        fun isAccessibilityEnabled(context: Context): Boolean = getAccessibilityManager(context) != null

        @JvmStatic
        fun stopAccessibilityReading(context: Context) {
            getAccessibilityManager(context)?.interrupt()
        }

        @JvmStatic
        fun announceText(context: Context, text: String) {
            val manager = getAccessibilityManager(context) ?: return
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(text)
            manager.sendAccessibilityEvent(event)
        }
    }
}
