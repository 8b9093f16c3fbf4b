package com.bravatec.android.lib.design_system.views.gpfilterbar.accessibility

/**
 * Filter bars read each chip to accessibility services as this prefix followed by the chip's
 * title.
 */
interface GPFilterBarAccessibility {
    var itemAccessibilityPrefix: String
}
