package com.bravatec.android.lib.accessibility.extensions

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Whether an accessibility service (a screen reader, ...) is on.
 */
fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true

/**
 * Gives the screen the label that accessibility services announce for it.
 */
fun Activity.accessibilityLabel(label: String) {
    title = label
}
